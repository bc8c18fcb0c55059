/*
 * Process-wide scheduled executor with two threads, shared by BaseQueue flushes, tracking filter
 * tasks and TaskManager; execute runs a task when a thread is free, schedule after a delay in
 * milliseconds.
 */
package com.velrenia.core.common.util.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public static ThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void schedule(Runnable runnable, long delay) {
        executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
