// Stand-in for AppLovin MAX: a banner view that loads one plain placeholder ad and reports it shown when on screen.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAd ad;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, null, context);
    }

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, sdk, context);
    }

    /**
     * Here sdk is ignored and the ad unit is checked against AppLovinSdk.
     */
    public MaxAdView(String adUnitId, MaxAdFormat format, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
        setOnClickListener(v -> {
            if (ad != null && listener != null) listener.onAdClicked(ad);
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener == null) return;
            if (!AppLovinSdk.hasAdUnit(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "no ad for ad unit " + adUnitId));
                return;
            }
            ad = new MaxAd(adUnitId, format);
            // A light gray background stands in for the creative, whereas MAX renders a network's
            // ad inside the view.
            setBackgroundColor(Color.LTGRAY);
            listener.onAdLoaded(ad);
            if (listener != null && isShown()) listener.onAdDisplayed(ad);
        });
    }

    // The stand-in shows one ad per load and never refreshes it.
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    // No extra parameter changes anything here.
    public void setExtraParameter(String key, String value) {
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        ad = null;
    }
}
