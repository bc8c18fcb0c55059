/*
 * The answer of checkAdStatus: whether a loaded ad is ready, and its info when it is.
 */
package com.velrenia.core.api;

import com.velrenia.core.api.adinfo.ICacheAdInfo;

public class OfmAdStatusInfo {
    private final boolean isReady;
    private final ICacheAdInfo adInfo;

    public OfmAdStatusInfo(boolean isReady, ICacheAdInfo adInfo) {
        this.isReady = isReady;
        this.adInfo = adInfo;
    }

    public boolean isReady() {
        return isReady;
    }

    public ICacheAdInfo getAdInfo() {
        return adInfo;
    }
}
