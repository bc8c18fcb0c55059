package com.velrenia.core.ad;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IFilledAdInfo;

/**
 * 加载结果回调 of one AdLoader.load.
 */
public abstract class AdLoadListener {
    public abstract void onAdLoadSuccess(IFilledAdInfo adInfo);

    public abstract void onAdLoadFail(OfmAdError error);

    public void onAdLoadTimeout() {
    }
}
