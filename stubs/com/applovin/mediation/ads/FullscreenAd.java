// Stand-in for AppLovin MAX: the load and show cycle of a full-screen ad, answered on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class FullscreenAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    // The loaded ad, until it is shown.
    private MaxAd ad;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void loadAd() {
        main.post(() -> {
            MaxAdListener l = listener;
            if (!AppLovinSdk.hasAdUnit(adUnitId)) {
                if (l != null) l.onAdLoadFailed(adUnitId, new MaxError(-1, "no ad for ad unit " + adUnitId));
                return;
            }
            ad = new MaxAd(adUnitId, format);
            if (l != null) l.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final MaxAd shown = ad;
        ad = null;
        // Unlike MAX, which opens a full-screen ad and reports it hidden when the user closes it,
        // displayed and hidden fire here in one post.
        main.post(() -> {
            MaxAdListener l = listener;
            if (l == null) return;
            if (shown == null) {
                l.onAdDisplayFailed(null, new MaxError(-1, "ad is not ready"));
                return;
            }
            l.onAdDisplayed(shown);
            onShown(l, shown);
            l.onAdHidden(shown);
        });
    }

    // Between displayed and hidden.
    void onShown(MaxAdListener l, MaxAd shown) {
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        ad = null;
    }
}
