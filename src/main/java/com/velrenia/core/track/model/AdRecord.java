/*
 * The record of one adapter load: LoadTask fills it from the config, the load and show events
 * complete it, and reports and tracking events read it.
 */
package com.velrenia.core.track.model;

import com.velrenia.core.common.model.AdTrackable;
import com.velrenia.core.report.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queued by reference in PendingAdEvent, whose JSON is built only at flush time, so a field
 * changed after scheduling but before the flush shows up in the upload.
 */
public final class AdRecord implements AdTrackable {
    private String adUnitId;
    private String adSlotId;
    private String adType;
    private int code;
    private int slotIndex;
    /**
     * StatsReporter sends this as the report's groupId in decimal, so source 3 becomes "3".
     */
    private int adSource;
    private String networkName;
    private String sortKey;
    private String recordKey;
    private String deviceId;
    private String extraJson;
    private boolean newRequest;
    /**
     * Starts at STATE_IDLE; markLoading moves it to STATE_LOADING, and TrackingHelper.track moves
     * it to STATE_SHOWING.
     */
    private int status = EventReporter.STATE_IDLE;
    /**
     * Start time and duration give getEndTime; both are 0 until set, so a fresh record ends at 0.
     */
    private long startTime;
    private long duration;
    private long closeDuration;
    private long showDuration;
    /**
     * Set by TrackingHelper.attachInfo from the network's reported revenue.
     */
    private double ecpm;
    /**
     * The setter maps null to "", so TrackingScheduler's blocked-type check always gets a non-null
     * string to match against.
     */
    private String trackingInfo = "";
    /**
     * "0" matches AdConfig.getShowMode's result when the config has no entry for the ad type.
     */
    private String showMode = "0";
    /**
     * Raised only by prepare, which TrackingScheduler calls on a pool thread for event type 6 just
     * before queuing.
     */
    private int clickCount;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setNewRequest(boolean newRequest) {
        this.newRequest = newRequest;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void markLoading() {
        this.status = EventReporter.STATE_LOADING;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        // The end is derived, not stored; for example, start 1000 and duration 250 give 1250.
        return startTime + duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCloseDuration(long closeDuration) {
        this.closeDuration = closeDuration;
    }

    public void setShowDuration(long showDuration) {
        this.showDuration = showDuration;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public String getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(String trackingInfo) {
        this.trackingInfo = trackingInfo == null ? "" : trackingInfo;
    }

    public String getShowMode() {
        return showMode;
    }

    public void setShowMode(String showMode) {
        this.showMode = showMode;
    }

    /**
     * Counts a click before its tracking event is queued.
     */
    public void prepare() {
        // Because the JSON is built at flush time, two clicks queued into the same batch both
        // upload the final count, for example 2.
        clickCount++;
    }

    @Override
    public JSONObject toJson() {
        // String fields go through putOpt and are left out when null, while primitives always go
        // through put; a fresh record therefore has code 0, status STATE_IDLE, showMode "0" and
        // trackingInfo "", but no adUnitId key.
        JSONObject o = new JSONObject();
        try {
            o.putOpt("adUnitId", adUnitId);
            o.putOpt("adSlotId", adSlotId);
            o.putOpt("adType", adType);
            o.put("code", code);
            o.put("slotIndex", slotIndex);
            o.put("adSource", adSource);
            o.putOpt("networkName", networkName);
            o.putOpt("sortKey", sortKey);
            o.putOpt("recordKey", recordKey);
            o.putOpt("deviceId", deviceId);
            o.putOpt("extraJson", extraJson);
            o.put("newRequest", newRequest);
            o.put("status", status);
            o.put("startTime", startTime);
            o.put("duration", duration);
            o.put("closeDuration", closeDuration);
            o.put("showDuration", showDuration);
            o.put("ecpm", ecpm);
            o.put("trackingInfo", trackingInfo);
            o.put("showMode", showMode);
            o.put("clickCount", clickCount);
        } catch (JSONException e) {
        }
        return o;
    }
}
