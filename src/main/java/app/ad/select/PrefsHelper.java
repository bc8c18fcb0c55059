/*
 * Reads and writes string and int values in the private SharedPreferences file "qfq_config". The
 * file is opened lazily from whichever Context first reaches any of the methods and is then cached
 * in the static prefs field.
 */
package app.ad.select;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 * 用于存取少量配置数据
 */
public class PrefsHelper {

    /**
     * Shared by all four methods; once it is set, later Context arguments are not used.
     */
    public static SharedPreferences prefs;

    public static void putStringPref(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("qfq_config", Context.MODE_PRIVATE);
        }
        // commit writes synchronously, and its boolean result is ignored.
        prefs.edit().putString(key, value).commit();
    }

    public static String getStringPref(Context context, String key, String defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("qfq_config", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("qfq_config", Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).commit();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("qfq_config", Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, defValue);
    }
}
