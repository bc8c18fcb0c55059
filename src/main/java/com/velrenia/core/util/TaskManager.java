/*
 * Singleton that routes work to one of two executors: the main looper through MainThreadExecutor,
 * with or without a delay in milliseconds, or the shared two-thread ThreadPool.
 */
package com.velrenia.core.util;

import com.velrenia.core.common.util.thread.ThreadPool;

public final class TaskManager {
    private static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        MainThreadExecutor.getInstance().post(runnable);
    }

    public void runOnMainThreadDelayed(Runnable runnable, long delay) {
        MainThreadExecutor.getInstance().postDelayed(runnable, delay);
    }

    public void runOnThreadPool(Runnable runnable) {
        ThreadPool.getInstance().execute(runnable);
    }
}
