package com.velrenia.core.common;

import android.content.Context;

import com.velrenia.core.common.util.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报队列: gathers items and hands them to sendEvents in one batch, on ThreadPool, a short
 * while after the first of them came.
 */
public abstract class BaseQueue<T> implements Runnable {
    public static final long FLUSH_DELAY = 2000;
    public Context context;
    private final List<T> items = new ArrayList<>();

    public BaseQueue(Context c) {
        this.context = c;
    }

    public void enqueue(T item) {
        synchronized (items) {
            items.add(item);
            if (items.size() > 1) {
                return;
            }
        }
        ThreadPool.getInstance().schedule(this, FLUSH_DELAY);
    }

    @Override
    public void run() {
        List<T> batch;
        synchronized (items) {
            batch = new ArrayList<>(items);
            items.clear();
        }
        if (!batch.isEmpty()) {
            sendEvents(batch);
        }
    }

    public abstract void sendEvents(List<T> records);
}
