package com.velrenia.core.common;

import com.velrenia.core.ad.AdRegistry;
import com.velrenia.core.api.adinfo.ICacheAdInfo;

/**
 * 广告样式基类 of one placement: ready while its cached ad says so.
 */
public abstract class BaseAd {
    public String mPlacementId;

    public boolean isAdReady() {
        ICacheAdInfo info = AdRegistry.getInstance().getCachedInfo(mPlacementId);
        return info != null && info.isReadyFlag();
    }
}
