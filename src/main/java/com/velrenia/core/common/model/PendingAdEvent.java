/*
 * Serializes a queued tracking event as event_type, event_time and the trackable's own JSON under
 * record; a JSONException leaves the object partly filled.
 */
package com.velrenia.core.common.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracking event waiting in TrackingScheduler's queue.
 */
public final class PendingAdEvent {
    public int eventType;
    public AdTrackable trackable;
    public long eventTime;

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("event_type", eventType);
            o.put("event_time", eventTime);
            o.put("record", trackable.toJson());
        } catch (JSONException e) {
        }
        return o;
    }
}
