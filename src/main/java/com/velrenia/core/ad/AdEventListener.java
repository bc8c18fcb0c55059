package com.velrenia.core.ad;

import com.velrenia.core.api.adinfo.IAdInfo;

/**
 * 展示事件回调, as AdEventForwarder passes them on; each format overrides what it uses.
 */
public abstract class AdEventListener {
    public void onAdShow(IAdInfo adInfo) {
    }

    public void onAdClick(IAdInfo adInfo) {
    }

    public void onAdVideoStart(IAdInfo adInfo) {
    }

    public void onAdVideoEnd(IAdInfo adInfo) {
    }

    public void onAdReward(IAdInfo adInfo) {
    }

    public void onAdVideoPlayFail(String code, String error) {
    }

    public void onAdClose(IAdInfo adInfo) {
    }

    public void onAdRefresh(IAdInfo adInfo) {
    }
}
