// Stand-in for TopOn (AnyThink): the base of a custom banner network adapter; the host sets its listeners.
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    public interface ImpressionListener {
        void onBannerAdShow();

        void onBannerAdClicked();

        void onBannerAdClose();
    }

    public ImpressionListener mImpressionEventListener;

    public abstract View getBannerView();
}
