// Stand-in for OkSpin's log settings: debug logs are on when the "OkSpin" log tag is loggable at DEBUG.
package com.jalvivik.ok.gp.code;

import android.util.Log;

public enum LogConfig {
    Singleton;

    public boolean isDebugEnabled() {
        return Log.isLoggable("OkSpin", Log.DEBUG);
    }
}
