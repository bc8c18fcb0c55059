/*
 * Each report overload builds one ReportRecord and passes it to EventReporter.sendReport; the
 * placement overload leaves the ad fields unset, while the AdRecord overload copies the slot,
 * unit, source and network name from the record.
 */
package com.velrenia.core.util;

import com.velrenia.core.ad.AdManager;
import com.velrenia.core.ad.TrackingEvents.EventCodes;
import com.velrenia.core.common.model.ReportRecord;
import com.velrenia.core.report.EventReporter;
import com.velrenia.core.track.model.AdRecord;

/**
 * 统计上报: SDK calls and ad steps as report event 1004650 (custom1 category, custom2 action,
 * custom3 result, custom4 message), sent through EventReporter's filters.
 */
public final class StatsReporter {

    public static void report(String placementId, String category, String action, String result, String msg) {
        ReportRecord r = new ReportRecord();
        r.eventId = "1004650";
        r.appKey = AdManager.getInstance().getAppKey();
        r.requestId = placementId;
        r.custom1 = category;
        r.custom2 = action;
        r.custom3 = result;
        r.custom4 = msg;
        EventReporter.sendReport(r);
    }

    public static void report(AdRecord record, String action, String result, String msg) {
        ReportRecord r = new ReportRecord();
        r.eventId = "1004650";
        r.appKey = AdManager.getInstance().getAppKey();
        // The slot id fills requestId, and the network name fills trackingInfo, which is the value
        // the config's lists are matched against.
        r.requestId = record.getAdSlotId();
        r.adUnitId = record.getAdUnitId();
        r.groupId = String.valueOf(record.getAdSource());
        r.trackingInfo = record.getTrackingInfo();
        r.custom1 = record.getAdType();
        r.custom2 = action;
        r.custom3 = result;
        r.custom4 = msg;
        EventReporter.sendReport(r);
    }

    public static void reportPlacementError(String placementId, String msg) {
        // The category is "" rather than null, so custom1 is still written into the report's JSON,
        // because putOpt keeps empty strings.
        report(placementId, "", EventCodes.LOAD, EventCodes.FAILURE, msg);
    }
}
