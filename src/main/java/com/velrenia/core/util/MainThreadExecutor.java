/*
 * Posts runnables, immediately or after a delay in milliseconds, to a handler bound to the main
 * looper, so that they run on the main thread.
 */
package com.velrenia.core.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadExecutor {
    private static final MainThreadExecutor instance = new MainThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }
}
