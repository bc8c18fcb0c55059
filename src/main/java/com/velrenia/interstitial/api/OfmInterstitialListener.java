/*
 * Callbacks an app implements to follow an interstitial ad: a load result with filled ad info or
 * an error, plus show, click, close, video start, video end and video error events.
 */
package com.velrenia.interstitial.api;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;

public interface OfmInterstitialListener {
    void onInterstitialAdLoaded(IFilledAdInfo adInfo);

    void onInterstitialAdLoadFail(OfmAdError adError);

    void onInterstitialAdClicked(IAdInfo adInfo);

    void onInterstitialAdShow(IAdInfo adInfo);

    void onInterstitialAdClose(IAdInfo adInfo);

    void onInterstitialAdVideoStart(IAdInfo adInfo);

    void onInterstitialAdVideoEnd(IAdInfo adInfo);

    void onInterstitialAdVideoError(OfmAdError adError);
}
