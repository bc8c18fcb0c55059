/*
 * Writes logs under a shared tag and forwards named events to the game. debug output depends on
 * showLog, while info always writes.
 */
package app.ad.select;

import android.util.Log;

import app.util.UnityMessenger;

/**
 * Logging, and the events that go to the game.
 */
public class LogUtils {
    private static final String TAG = "QfqSdk";
    public static boolean showLog = true;
    public static boolean writeLogFile = false;

    public static void debug(String msg) {
        if (showLog) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void event(String event, String msg) {
        info("event " + event + ": " + msg);
        // The event is logged first, then the same name and message go to the game through
        // UnityMessenger.
        UnityMessenger.sendMessage(event, msg);
    }
}
