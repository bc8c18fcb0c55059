// Stand-in for TopOn (AnyThink): the base of a custom splash network adapter; the host sets its listeners and timeout.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    public interface ImpressionListener {
        void onSplashAdShow();

        void onSplashAdClicked();

        void onSplashAdDismiss(int dismissType);
    }

    public ImpressionListener mImpressionListener;
    public int mFetchAdTimeout = 5000;

    public abstract boolean isAdReady();

    public abstract void show(Activity activity, ViewGroup container);
}
