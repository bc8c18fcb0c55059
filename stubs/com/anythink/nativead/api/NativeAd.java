// Stand-in for TopOn (AnyThink): a loaded native ad; renders through the app's renderer and passes on the network ad's events.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final CustomNativeAd ad;
    private final ATAdInfo adInfo;
    private ATNativeAdView adView;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    public NativeAd(String placementId, CustomNativeAd ad) {
        this.ad = ad;
        this.adInfo = new ATAdInfo(placementId);
        ad.setEventListener(new CustomNativeAd.EventListener() {
            @Override
            public void onAdImpressed() {
                if (eventListener != null) eventListener.onAdImpressed(adView, adInfo);
            }

            @Override
            public void onAdClicked() {
                if (eventListener != null) eventListener.onAdClicked(adView, adInfo);
            }

            @Override
            public void onAdDislikeClick() {
                if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, adInfo);
            }
        });
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        adView = view;
        // The network firm id passed to createView is always 0 here, whereas TopOn passes the id
        // of the network that filled the ad.
        View content = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(content, ad);
        view.removeAllViews();
        view.addView(content);
        // The ad counts as seen once its view is on a window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ad.notifyAdImpression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * The view and adChoiceParams are ignored here; only the click views are wired.
     */
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams adChoiceParams) {
        if (clickViews == null) return;
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> ad.notifyAdClicked());
        }
    }

    // Nothing plays, so there is nothing to pause or resume.
    public void onPause() {
    }

    public void onResume() {
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
        if (adView != null) adView.removeAllViews();
    }
}
