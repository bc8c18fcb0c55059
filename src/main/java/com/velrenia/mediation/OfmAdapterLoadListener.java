package com.velrenia.mediation;

import com.velrenia.core.api.adinfo.IFilledAdInfo;

/**
 * 适配器的加载结果: the outcome of one adapter load.
 */
public abstract class OfmAdapterLoadListener {
    public abstract void onAdLoadSuccess(IFilledAdInfo adInfo);

    public abstract void onAdLoadFail(String code, String error);

    public void onAdLoadTimeout() {
    }
}
