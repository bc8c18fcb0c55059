package com.velrenia.core.track.helper;

import android.content.Context;

import com.velrenia.core.api.adinfo.IBaseAdInfo;
import com.velrenia.core.config.AdConfig;
import com.velrenia.core.report.EventReporter;
import com.velrenia.core.track.model.AdRecord;
import com.velrenia.core.util.DeviceInfo;

/**
 * Completes an AdRecord from what the network reports and from the show.
 */
public final class TrackingHelper {

    /**
     * The filling network's name is what blacklists and whitelists match; its revenue is the eCPM.
     */
    public static void attachInfo(AdRecord record, AdConfig config, IBaseAdInfo adInfo) {
        if (adInfo != null) {
            record.setEcpm(adInfo.getRevenue());
            record.setTrackingInfo(adInfo.getNetworkFirmName());
        }
        if (config != null) {
            record.setShowMode(config.getShowMode(record.getAdType()));
        }
    }

    public static void track(AdRecord record) {
        record.setStatus(EventReporter.STATE_SHOWING);
    }

    public static void attachRecord(Context context, AdRecord record) {
        record.setDeviceId(DeviceInfo.getDeviceId(context));
    }
}
