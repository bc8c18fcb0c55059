/*
 * Callbacks for a rewarded video from load through play to close and reward. The two failure
 * callbacks receive an OfmAdError, a load receives filled-ad info, and every other callback except
 * the failures gets the ad's info.
 */
package com.velrenia.rewardvideo.api;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;

public interface OfmRewardVideoListener {
    void onRewardedVideoAdLoaded(IFilledAdInfo adInfo);

    void onRewardedVideoAdFailed(OfmAdError adError);

    void onRewardedVideoAdPlayStart(IAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(IAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(OfmAdError adError);

    void onRewardedVideoAdClosed(IAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(IAdInfo adInfo);

    void onReward(IAdInfo adInfo);
}
