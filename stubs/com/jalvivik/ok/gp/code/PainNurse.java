// Stand-in for OkSpin's logger: writes to the "OkSpin" log tag.
package com.jalvivik.ok.gp.code;

import android.util.Log;

public class PainNurse {
    public static void logDebug(String message) {
        if (LogConfig.Singleton.isDebugEnabled()) {
            Log.d("OkSpin", message);
        }
    }

    public static void logError(String message) {
        Log.e("OkSpin", message);
    }
}
