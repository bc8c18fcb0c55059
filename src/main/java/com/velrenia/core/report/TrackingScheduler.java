/*
 * Queues the numbered tracking events of an ad (10 request, 12 loaded, 13 show start, 4 show,
 * 6 click, 8 video start, 9 video end) that the config lets through, and uploads them as report
 * type 2. The filtering runs on ThreadPool in EventFilterTask.
 */
package com.velrenia.core.report;

import android.content.Context;
import android.text.TextUtils;

import com.velrenia.core.ad.AdManager;
import com.velrenia.core.common.BaseQueue;
import com.velrenia.core.common.model.AdTrackable;
import com.velrenia.core.common.model.PendingAdEvent;
import com.velrenia.core.common.net.ReportUploader;
import com.velrenia.core.common.util.thread.ThreadPool;
import com.velrenia.core.config.AdConfig;
import com.velrenia.core.track.model.AdRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        ThreadPool.getInstance().execute(new EventFilterTask(this, eventType, trackable));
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

    /**
     * A Runnable that filters one tracking event against the current AdConfig. When the event is
     * allowed, it wraps it in a PendingAdEvent and hands it to TrackingScheduler.dispatchPending. It
     * carries the outer scheduler, the event type and the trackable, and it does nothing when no
     * config is loaded.
     */
    private static final class EventFilterTask implements Runnable {
        public final TrackingScheduler outer;
        public final int eventType;
        public final AdTrackable trackable;
        public final long eventTime;

        EventFilterTask(TrackingScheduler outer, int eventType, AdTrackable trackable) {
            this.outer = outer;
            this.eventType = eventType;
            this.trackable = trackable;
            // This is always -1 here, so run() falls back to the current time.
            this.eventTime = -1;
        }

        @Override
        public final void run() {
            AdConfig config = AdManager.getInstance().getConfig();
            if (config == null) return;
            int eventType = this.eventType;
            AdTrackable adTrackable = this.trackable;
            Map<String, String> blockedTypes = config.getBlockedTypes();
            boolean block = false;
            // blockedTypes is keyed by the event type as a decimal string. The event is dropped when
            // that entry's value contains the trackable's trackingInfo; for example, key "6" with
            // value "x,y" blocks trackingInfo "y".
            if (blockedTypes != null && blockedTypes.containsKey(String.valueOf(eventType))) {
                String keys = blockedTypes.get(String.valueOf(eventType));
                if (!TextUtils.isEmpty(keys) && keys.contains(adTrackable.getTrackingInfo())) {
                    block = true;
                }
            }
            if (block) return;
            // Events are only queued when the enable flag is exactly 1.
            if (config.getEnableFlag() == 1) {
                PendingAdEvent e = new PendingAdEvent();
                // For event type 6, an AdRecord is prepared before it is attached, so its state is set
                // up before dispatch.
                if (6 == eventType && adTrackable instanceof AdRecord) {
                    ((AdRecord) adTrackable).prepare();
                }

                e.eventType = eventType;
                e.trackable = adTrackable;

                long time = eventTime;
                if (time <= 0) {
                    time = System.currentTimeMillis();
                }
                e.eventTime = time;

                TrackingScheduler.dispatchPending(outer, e);
            }
        }
    }
}
