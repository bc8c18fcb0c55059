// Stand-in for AppLovin MAX: an interstitial that loads for an ad unit of the account and shows at once.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Context context) {
        this(adUnitId, context);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
