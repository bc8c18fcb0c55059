package com.velrenia.core.adapter;

import com.velrenia.core.track.model.AdRecord;

/**
 * 适配器基类: holds the AdRecord of the adapter's load.
 */
public abstract class BaseAdapter {
    private AdRecord mTrackingInfo;

    public final AdRecord getOfmAdTrackingInfo() {
        return mTrackingInfo;
    }

    public final void setOfmTrackingInfo(AdRecord trackingInfo) {
        this.mTrackingInfo = trackingInfo;
    }
}
