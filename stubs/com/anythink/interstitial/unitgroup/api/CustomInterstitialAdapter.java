// Stand-in for TopOn (AnyThink): the base of a custom interstitial network adapter; the host sets its listeners.
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {
    public interface ImpressionListener {
        void onInterstitialAdShow();

        void onInterstitialAdClicked();

        void onInterstitialAdClose();

        void onInterstitialAdVideoError(String code, String message);
    }

    public ImpressionListener mImpressListener;

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
