// Stand-in for AppLovin MAX: loads a native ad for an ad unit of the account and renders it as a MaxNativeAdView.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener == null) return;
            if (!AppLovinSdk.hasAdUnit(adUnitId)) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(-1, "no ad for ad unit " + adUnitId));
                return;
            }
            final MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.NATIVE);
            // The view is an empty gray placeholder, whereas MAX fills its view with the ad's
            // assets; onNativeAdExpired never fires here.
            MaxNativeAdView view = new MaxNativeAdView(context);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onNativeAdClicked(ad);
            });
            listener.onNativeAdLoaded(view, ad);
        });
    }

    // An ad of the stand-in holds nothing to free.
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
