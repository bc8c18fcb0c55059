/*
 * A Runnable that filters one tracking event against the current AdConfig. When the event is
 * allowed, it wraps it in a PendingAdEvent and hands it to TrackingScheduler.dispatchPending. It
 * carries the outer scheduler, the event type and the trackable, and it does nothing when no
 * config is loaded.
 */
package com.velrenia.core.report;

import android.text.TextUtils;

import com.velrenia.core.ad.AdManager;
import com.velrenia.core.common.model.AdTrackable;
import com.velrenia.core.common.model.PendingAdEvent;
import com.velrenia.core.config.AdConfig;
import com.velrenia.core.track.model.AdRecord;

import java.util.Map;

public final class TrackingScheduler$1 implements Runnable {
    public final TrackingScheduler outer;
    public final int eventType;
    public final AdTrackable trackable;
    public final long eventTime;

    public TrackingScheduler$1(TrackingScheduler outer, int i, AdTrackable adTracking) {
        this.outer = outer;
        this.eventType = i;
        this.trackable = adTracking;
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
