/*
 * Holds one report event as public string fields that callers such as StatsReporter set directly,
 * and converts them into a JSON object whose keys repeat the field names exactly.
 */
package com.velrenia.core.common.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报事件: one report event; toJson leaves out the fields that are not set.
 */
public final class ReportRecord {
    /**
     * The report event id; StatsReporter always sets 1004650 here.
     */
    public String eventId;
    public String timestamp;
    public String appKey;
    public String requestId;
    public String adUnitId;
    public String groupId;
    public String trackingKey;
    public String strategyId;
    public String layer;
    public String trackingInfo;
    public String custom1;
    public String custom2;
    public String custom3;
    public String custom4;
    public String custom5;
    public String custom6;
    public String custom7;
    public String custom8;

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            // putOpt adds nothing for a null value and still writes an empty string; for example,
            // a record with only eventId, appKey and custom1 "" set yields exactly those three
            // keys.
            o.putOpt("eventId", eventId);
            o.putOpt("timestamp", timestamp);
            o.putOpt("appKey", appKey);
            o.putOpt("requestId", requestId);
            o.putOpt("adUnitId", adUnitId);
            o.putOpt("groupId", groupId);
            o.putOpt("trackingKey", trackingKey);
            o.putOpt("strategyId", strategyId);
            o.putOpt("layer", layer);
            o.putOpt("trackingInfo", trackingInfo);
            o.putOpt("custom1", custom1);
            o.putOpt("custom2", custom2);
            o.putOpt("custom3", custom3);
            o.putOpt("custom4", custom4);
            o.putOpt("custom5", custom5);
            o.putOpt("custom6", custom6);
            o.putOpt("custom7", custom7);
            o.putOpt("custom8", custom8);
        } catch (JSONException e) {
        }
        return o;
    }
}
