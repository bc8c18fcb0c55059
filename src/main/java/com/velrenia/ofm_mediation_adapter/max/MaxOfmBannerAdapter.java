/*
 * Loads a Max banner or MREC view, sizes it from server and local extras, and reports loads,
 * clicks and one impression per loaded ad to the core listeners. loadMediationAd checks the
 * placement id, reads unit_type, takes the SDK instance from the init manager and calls
 * startLoadAd. startLoadAd creates the view, wires its listener, sets its layout size and starts
 * the load. The first successful load stores the view in mBannerView, which isAdReady,
 * getBannerView and destroy all use. hasCallbackImpression is shared by the load callback and the
 * view listeners, and auto refresh is stopped while the view is not shown.
 */
package com.velrenia.ofm_mediation_adapter.max;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;

public class MaxOfmBannerAdapter extends OfmBaseFormatAdapter {
    public static final String TAG = "MaxOfmBannerAdapter";

    public String mAdUnitId;
    public String mUnitType;

    public MaxAdView mBannerView;

    public MaxAd mMaxAd;

    /**
     * The SDK instance is passed on as it is, so it is null if the init manager has not finished
     * initializing.
     */
    @Override
    public void loadMediationAd(Context context, Map<String, Object> serverExtraDataMap, Map<String, Object> localExtraDataMap, Map<String, Object> customExtraDataMap) {
        mAdUnitId = getMediationPlacementId();
        if (TextUtils.isEmpty(mAdUnitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFail("", "Max:not set placement in this Banner AD!");
            }
            return;
        }
        try {
            // A failure while reading unit_type is ignored and leaves mUnitType unchanged; only
            // the exact string "1" later selects MREC.
            if (serverExtraDataMap.containsKey("unit_type")) {
                mUnitType = serverExtraDataMap.get("unit_type").toString();
            }
        } catch (Throwable e) {
        }
        MaxOfmInitManager initManager = (MaxOfmInitManager) getInitManager();
        AppLovinSdk appLovinSdk = initManager.getAppLovinSdk();
        startLoadAd(context, appLovinSdk, localExtraDataMap);
    }

    private void startLoadAd(final Context context, AppLovinSdk appLovinSdk, Map<String, Object> localExtraDataMap) {
        MaxAdView tempMaxAdView;
        // "1" builds an MREC view, and any other or missing value builds a standard banner view.
        if (TextUtils.equals("1", mUnitType)) {
            tempMaxAdView = new MaxAdView(mAdUnitId, MaxAdFormat.MREC, appLovinSdk, context);
        } else {
            tempMaxAdView = new MaxAdView(mAdUnitId, appLovinSdk, context);
        }

        final MaxAdView maxAdView = tempMaxAdView;

        maxAdView.setListener(new MaxAdViewAdListener() {

            @Override
            public void onAdLoaded(final MaxAd ad) {

                // Cleared on every load, so each newly loaded ad, refreshes included, can report
                // one impression.
                hasCallbackImpression = false;


                // Auto refresh is paused until the banner is actually visible, then the impression is reported once
                try {
                    // On the first load the view is stored. If it is not yet on screen, refresh is
                    // stopped and an attach listener waits to report the impression and restart
                    // refresh.
                    if (mBannerView == null) {
                        mBannerView = maxAdView;

                        if (!mBannerView.isShown()) mBannerView.stopAutoRefresh();

                        mBannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                // The impression is reported here if the view is shown when it
                                // is attached. A view that is attached while hidden waits for a
                                // frame in which it is shown and is then handled here again.
                                if (mBannerView == null || hasCallbackImpression) return;

                                if (v.isShown()) {
                                    hasCallbackImpression = true;

                                    mBannerView.startAutoRefresh();

                                    if (mEventListener != null) {
                                        mEventListener.onAdShow(MaxOfmAdInfo.from(ad));
                                    }
                                } else {
                                    v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            if (v.isShown()) {
                                                v.getViewTreeObserver().removeOnPreDrawListener(this);
                                                onViewAttachedToWindow(v);
                                            }
                                            return true;
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                            }
                        });
                    } else {
                        // On later loads into the stored view, the impression is reported at once
                        // if the view is visible. Otherwise refresh is paused and a pre-draw
                        // listener checks visibility before each frame, then removes itself after
                        // reporting.
                        if (mBannerView.isShown()) {
                            hasCallbackImpression = true;

                            if (mEventListener != null) {
                                mEventListener.onAdShow(MaxOfmAdInfo.from(ad));
                            }
                        } else {
                            mBannerView.stopAutoRefresh();
                            mBannerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    if (mBannerView != null && !hasCallbackImpression) {
                                        if (mBannerView.isShown()) {
                                            hasCallbackImpression = true;

                                            mBannerView.startAutoRefresh();
                                            mBannerView.getViewTreeObserver().removeOnPreDrawListener(this);

                                            if (mEventListener != null) {
                                                mEventListener.onAdShow(MaxOfmAdInfo.from(ad));
                                            }
                                        } 
                                    } 
                                    // Returning true lets every frame draw whether or not the
                                    // impression fired.
                                    return true;
                                }
                            });
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Stored after the impression handling so that checkAdStatus describes the most
                // recent ad. onAdLoadSuccess fires again on every refresh load.
                mMaxAd = ad;

                if (mLoadListener != null) {
                    mLoadListener.onAdLoadSuccess(MaxOfmAdInfo.from(ad));
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (mEventListener != null) {
                    mEventListener.onAdClick(MaxOfmAdInfo.from(ad));
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The view created for this load is destroyed before the error code is reported as
                // a string, unless it is the stored view, whose auto refresh failed.
                if (maxAdView != mBannerView) maxAdView.destroy();

                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFail(error.getCode() + "", error.getAdLoadFailureInfo());
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(TAG, "onAdDisplayFailed: errorCode: " + error.getCode() + ", adLoadFailureInfo: " + error.getAdLoadFailureInfo());
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });

        // The default size is full width by 50dp on phones or 90dp on tablets, converted to
        // pixels.
        final int heightDp = AppLovinSdkUtils.isTablet(context) ? 90 : 50;
        final int heightPx = AppLovinSdkUtils.dpToPx(context, heightDp);

        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = heightPx;

        // MREC uses a fixed 300x250dp size. Otherwise key_width and key_height are parsed as
        // pixels, and a missing key or non-numeric value leaves 0. Each non-zero value replaces
        // its default, so a width of 720 with no height gives 720 by the default height.
        if (TextUtils.equals("1", mUnitType)) {
            width = AppLovinSdkUtils.dpToPx(context, 300);
            height = AppLovinSdkUtils.dpToPx(context, 250);
        } else {
            int keyWidth = 0;
            int keyHeight = 0;
            try {
                keyWidth = Integer.parseInt(localExtraDataMap.get("key_width").toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                keyHeight = Integer.parseInt(localExtraDataMap.get("key_height").toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (keyWidth != 0) {
                width = keyWidth;
            }
            if (keyHeight != 0) {
                height = keyHeight;
            }

            // When is_adaptive is true, the width becomes full width and the height is the
            // adaptive banner height converted to pixels. If context is not an Activity, the cast
            // fails and the height stays at the parsed key_height. A non-Boolean value throws and
            // changes nothing.
            if (localExtraDataMap.containsKey("is_adaptive")) {
                try {
                    if ((boolean) localExtraDataMap.get("is_adaptive")) {
                        width = FrameLayout.LayoutParams.MATCH_PARENT;
                        height = keyHeight;
                        try {
                            height = AppLovinSdkUtils.dpToPx(context, MaxAdFormat.BANNER.getAdaptiveSize((Activity) context).getHeight());
                            maxAdView.setExtraParameter("adaptive_banner", "true");
                        } catch (Throwable th) {
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
        Log.i(TAG, mAdUnitId+", width: " + width+", height: " + height);

        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        //Load the first ad
        maxAdView.loadAd();
    }

    /**
     * True once any load has succeeded, since mBannerView is set only in onAdLoaded and cleared
     * only by destroy.
     */
    @Override
    public boolean isAdReady() {
        return mBannerView != null;
    }

    @Override
    public void destroy() {
        // The listener is removed first so no callbacks reach this adapter from the destroyed
        // view.
        if (mBannerView != null) {
            mBannerView.setListener(null);
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    @Override
    public View getBannerView() {
        return mBannerView;
    }

    /**
     * true once onAdShow has been sent for the current load; onAdLoaded resets it to false.
     */
    public boolean hasCallbackImpression;

    @Override
    public ICacheAdInfo checkAdStatus() {
        // Returns a ready record for the last loaded ad, or the bare record when no view is held.
        if (isAdReady()) {
            return MaxOfmAdInfo.from(mMaxAd);
        } else {
            return MaxOfmAdInfo.from(null);
        }
    }
}
