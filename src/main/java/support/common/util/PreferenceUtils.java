/*
 * Reads and writes values in one private SharedPreferences file and saves each write with apply.
 */
package support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags in SharedPreferences.
 */
public class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("qfq_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Booleans are stored as booleans. Any other value, null included, is stored as its
        // String.valueOf text, so getBoolean can't read it back.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply saves in the background, but a read made right after already sees the new value in
        // memory.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putValue(context, key, value);
    }
}
