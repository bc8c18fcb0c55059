package com.velrenia.ofm_mediation_adapter.max;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * MAX keeps one rewarded ad per ad unit; this wrapper is its only listener and passes each
 * callback on to the listener of the current load or show.
 */
public class MaxOfmRewardedAd implements MaxRewardedAdListener {
    private static final Map<String, MaxOfmRewardedAd> sInstances = new HashMap<>();

    private final MaxRewardedAd mRewardedAd;
    private MaxRewardedAdListener mListener;

    private MaxOfmRewardedAd(String adUnitId, Activity activity) {
        mRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        mRewardedAd.setListener(this);
    }

    public static synchronized MaxOfmRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Activity activity) {
        MaxOfmRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxOfmRewardedAd(adUnitId, activity);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void load(MaxRewardedAdListener listener) {
        mListener = listener;
        mRewardedAd.loadAd();
    }

    public void show(MaxRewardedAdListener listener) {
        mListener = listener;
        mRewardedAd.showAd();
    }

    public boolean isReady() {
        return mRewardedAd.isReady();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (mListener != null) mListener.onAdLoaded(ad);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (mListener != null) mListener.onAdLoadFailed(adUnitId, error);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (mListener != null) mListener.onAdDisplayed(ad);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (mListener != null) mListener.onAdDisplayFailed(ad, error);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (mListener != null) mListener.onAdClicked(ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (mListener != null) mListener.onAdHidden(ad);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        if (mListener != null) mListener.onRewardedVideoStarted(ad);
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        if (mListener != null) mListener.onRewardedVideoCompleted(ad);
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        if (mListener != null) mListener.onUserRewarded(ad, reward);
    }
}
