/*
 * Callbacks for a splash ad's load and display. onAdLoaded carries a timeout flag with the
 * filled-ad info, and onNoAdError alone receives an OfmAdError.
 */
package com.velrenia.splash.api;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;

public interface OfmSplashListener {
    void onAdLoaded(boolean isTimeout, IFilledAdInfo adInfo);

    void onNoAdError(OfmAdError adError);

    void onAdLoadTimeout();

    void onAdShow(IAdInfo adInfo);

    void onAdClick(IAdInfo adInfo);

    void onAdDismiss(IAdInfo adInfo);
}
