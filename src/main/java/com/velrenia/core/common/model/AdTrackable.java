package com.velrenia.core.common.model;

import org.json.JSONObject;

/**
 * What a tracking event carries: the platform it is matched by, and its data.
 */
public interface AdTrackable {
    String getTrackingInfo();

    JSONObject toJson();
}
