/*
 * Sits between a mediation adapter and an AdEventListener and receives the adapter's raw show,
 * click, video, reward and close events. Each event updates the AdRecord shared with the adapter,
 * schedules a numbered tracking event, reports a stat, and then forwards the event with ad info
 * filled from that record. The first show or video start fixes the time used for show duration at
 * close. The show mode on the record decides whether a show or a video start counts as the show.
 */
package com.velrenia.core.ad;

import android.os.SystemClock;
import android.text.TextUtils;

import com.velrenia.core.ad.TrackingEvents.EventCodes;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IBaseAdInfo;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.config.AdConfig;
import com.velrenia.core.report.EventReporter;
import com.velrenia.core.report.TrackingScheduler;
import com.velrenia.core.track.helper.TrackingHelper;
import com.velrenia.core.track.model.AdRecord;
import com.velrenia.core.util.StatsReporter;
import com.velrenia.mediation.OfmAdapterEventListener;
import com.velrenia.mediation.OfmBaseFormatAdapter;

public final class AdEventForwarder implements OfmAdapterEventListener {
    public AdEventListener listener;
    public AdConfig config;
    public AdRecord trackingInfo;
    public OfmBaseFormatAdapter adapter;

    public boolean rewarded = false;
    /**
     * A value of -1 means not yet shown. The first onAdShow or onAdVideoStart sets it and later
     * calls leave it alone, so show duration counts from the first impression.
     */
    public long firstShowTime = -1;

    //入参就是 广告源创建后 返回的BaseAd
    public AdEventForwarder(OfmBaseFormatAdapter adapter, AdConfig config, AdEventListener listener) {
        this.adapter = adapter;
        this.trackingInfo = adapter.getOfmAdTrackingInfo();
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void onAdShow(final IBaseAdInfo data) {
        // firstShowTime
        if (firstShowTime <= 0) {
            firstShowTime = SystemClock.elapsedRealtime();
        }

        // show mode
        String showMode = trackingInfo.getShowMode();
        // Modes "0", "2" and "4" attach the ad info and the record and schedule event 13 here;
        // other modes, such as "1", skip this step.
        switch (showMode) {
            case "0":
            case "2":
            case "4":
                trackAdInfo(data);
                TrackingHelper.attachRecord(AdManager.getInstance().getContext(), adapter.getOfmAdTrackingInfo());
                TrackingScheduler.getInstance(AdManager.getInstance().getContext()).schedule(13, adapter.getOfmAdTrackingInfo());
                break;
            default:
                break;
        }

        // Show mode "1" counts the show at the video start instead.
        if (!TextUtils.equals("1", showMode)) {
            trackEventWithInfo(4, data);
            // report
            StatsReporter.report(trackingInfo, EventCodes.SHOW, EventCodes.SUCCESS, "");
        }
        // broadcast
        if (listener != null) {
            listener.onAdShow((IAdInfo) data.fillData(trackingInfo));
        }


    }

    @Override
    public void onAdClick(final IBaseAdInfo data) {
        // report
        StatsReporter.report(trackingInfo, EventCodes.CLICK, EventCodes.SUCCESS, "");
        trackEvent(6);
        if (listener != null) {
            listener.onAdClick((IAdInfo) data.fillData(trackingInfo));
        }
    }

    @Override
    public void onAdVideoStart(final IBaseAdInfo data) {
        // firstShowTime
        if (firstShowTime <= 0) {
            firstShowTime = SystemClock.elapsedRealtime();
        }

        // show mode "1" counts the video start as the show
        if (TextUtils.equals("1", trackingInfo.getShowMode())){
            trackEventWithInfo(4, data);
            // report
            StatsReporter.report(trackingInfo, EventCodes.SHOW, EventCodes.SUCCESS, "");
        }

        trackEventWithInfo(8, data);
        if (listener != null) {
            listener.onAdVideoStart((IAdInfo) data.fillData(trackingInfo));
        }
    }

    @Override
    public void onAdVideoEnd(final IBaseAdInfo data) {
        // trackEvent
        trackEvent(9);
        if (listener != null) {
            listener.onAdVideoEnd((IAdInfo) data.fillData(trackingInfo));
        }
    }

    @Override
    public void onAdReward(final IBaseAdInfo data) {
        // A reward only sets the flag and forwards the event; no tracking event or stat is sent.
        rewarded = true;
        if (listener != null) {
            listener.onAdReward((IAdInfo) data.fillData(trackingInfo));
        }
    }

    @Override
    public void onAdVideoPlayFail(String code, String error) {
        // Play failures become -1004 carrying the adapter's code and message, but the listener
        // receives the raw code and message, not the OfmAdError.
        OfmAdError videoError = new OfmAdError("-1004", "Mediation video play fail, please check platform error.", code, error);
        // report
        StatsReporter.report(trackingInfo, EventCodes.SHOW, EventCodes.FAILURE, videoError.toString());
        // record
        EventReporter.reportLoadFailure(config, trackingInfo, videoError);
        if (listener != null) {
            listener.onAdVideoPlayFail(code, error);
        }
    }

    /**
     * Close duration runs from the load start time stored in the record, and show duration from
     * firstShowTime. With a start of 1000, first show at 4000 and close at 9000, these give 8000
     * and 5000.
     */
    @Override
    public void onAdClose(final IBaseAdInfo data) {
        // closeDuration
        trackingInfo.setCloseDuration(SystemClock.elapsedRealtime() - trackingInfo.getStartTime());

        // showDuration
        trackingInfo.setShowDuration(SystemClock.elapsedRealtime() - firstShowTime);

        // report
        StatsReporter.report(trackingInfo, EventCodes.CLOSE, EventCodes.SUCCESS, "");

        // record
        EventReporter.reportLoadSuccess(config, trackingInfo);

        if (listener != null) {
            listener.onAdClose((IAdInfo) data.fillData(trackingInfo));
        }
    }

    /**
     * Ad info is attached before the event is scheduled, so the queued record carries the latest
     * data.
     */
    private void trackEventWithInfo(int event, IBaseAdInfo adInfo) {
        trackAdInfo(adInfo);
        trackEvent(event);
    }

    private void trackAdInfo(IBaseAdInfo adInfo) {
        TrackingHelper.attachInfo(trackingInfo, config, adInfo);
    }

    private void trackEvent(int event) {
        TrackingScheduler.getInstance(AdManager.getInstance().getContext()).schedule(event, trackingInfo);
    }

}
