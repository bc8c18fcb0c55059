package com.velrenia.mediation;

import com.velrenia.core.api.adinfo.IBaseAdInfo;

/**
 * 适配器的广告事件: what a network adapter reports while its ad is shown.
 */
public interface OfmAdapterEventListener {
    void onAdShow(IBaseAdInfo adInfo);

    void onAdClick(IBaseAdInfo adInfo);

    void onAdVideoStart(IBaseAdInfo adInfo);

    void onAdVideoEnd(IBaseAdInfo adInfo);

    void onAdReward(IBaseAdInfo adInfo);

    void onAdVideoPlayFail(String code, String error);

    void onAdClose(IBaseAdInfo adInfo);
}
