/*
 * Queues the numbered tracking events of an ad (10 request, 12 loaded, 13 show start, 4 show,
 * 6 click, 8 video start, 9 video end) that the config lets through, and uploads them as report
 * type 2. The filtering runs in TrackingScheduler$1, so this class has no anonymous class.
 */
package com.velrenia.core.report;

import android.content.Context;

import com.velrenia.core.common.BaseQueue;
import com.velrenia.core.common.model.AdTrackable;
import com.velrenia.core.common.model.PendingAdEvent;
import com.velrenia.core.common.net.ReportUploader;
import com.velrenia.core.common.util.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public final class TrackingScheduler extends BaseQueue<PendingAdEvent> {
    private static TrackingScheduler instance;

    private TrackingScheduler(Context c) {
        super(c);
    }

    public static synchronized TrackingScheduler getInstance(Context c) {
        if (instance == null) {
            instance = new TrackingScheduler(c);
        }
        return instance;
    }

    public void schedule(int eventType, AdTrackable trackable) {
        ThreadPool.getInstance().execute(new TrackingScheduler$1(this, eventType, trackable));
    }

    public static void dispatchPending(TrackingScheduler scheduler, PendingAdEvent event) {
        scheduler.enqueue(event);
    }

    @Override
    public void sendEvents(List<PendingAdEvent> events) {
        List<String> logs = new ArrayList<String>();
        for (PendingAdEvent e : events) {
            logs.add(e.toJson().toString());
        }
        new ReportUploader(context, 2, logs).send(1, null);
    }
}
