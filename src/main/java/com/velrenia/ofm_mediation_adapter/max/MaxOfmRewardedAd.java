package com.velrenia.ofm_mediation_adapter.max;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * MAX keeps one rewarded ad per ad unit; each load or show hands its callbacks to the listener
 * given with it.
 */
public class MaxOfmRewardedAd {
    private final MaxRewardedAd mRewardedAd;

    private MaxOfmRewardedAd(String adUnitId, Activity activity) {
        mRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
    }

    public static MaxOfmRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Activity activity) {
        return new MaxOfmRewardedAd(adUnitId, activity);
    }

    public void load(MaxRewardedAdListener listener) {
        mRewardedAd.setListener(listener);
        mRewardedAd.loadAd();
    }

    public void show(MaxRewardedAdListener listener) {
        mRewardedAd.setListener(listener);
        mRewardedAd.showAd();
    }

    public boolean isReady() {
        return mRewardedAd.isReady();
    }
}
