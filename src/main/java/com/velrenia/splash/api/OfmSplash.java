/*
 * Loads and shows one splash placement. load goes through an AdLoader and reports success, failure
 * or timeout. show takes the placement's ad from AdRegistry and lets its adapter draw into the
 * given container. Every event is reposted through MainThreadExecutor to the listener passed to
 * the constructor, which is checked for null only when each runnable runs. show works only after a
 * load has registered an ad, and otherwise it logs and returns.
 */
package com.velrenia.splash.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.velrenia.core.ad.AdEventForwarder;
import com.velrenia.core.ad.AdEventListener;
import com.velrenia.core.ad.AdLoadListener;
import com.velrenia.core.ad.AdLoader;
import com.velrenia.core.ad.AdManager;
import com.velrenia.core.ad.AdRegistry;
import com.velrenia.core.ad.TrackingEvents;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.OfmAdStatusInfo;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.core.cache.LoadedAd;
import com.velrenia.core.common.BaseAd;
import com.velrenia.core.util.MainThreadExecutor;
import com.velrenia.core.util.StatsReporter;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;

/**
 * Splash format for one placement. The loader, the scenario call and the show report all use
 * "4", so change them together. The listener is fixed at construction and has no
 * setter here.
 */
public class OfmSplash extends BaseAd {
    public static final String TAG = OfmSplash.class.getSimpleName();
    public Context mContext;
    public AdLoader mAdLoader;
    public OfmSplashListener mListener;

    /**
     * A null listener is allowed; callbacks are then dropped, though the show record in onAdShow
     * still happens.
     */
    public OfmSplash(Context context, String placementId, OfmSplashListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mAdLoader = new AdLoader(placementId, "4");
        mListener = listener;
    }

    public static void entryAdScenario(String scenarioId) {
        AdManager.getInstance().saveScenario(scenarioId, "", "4");
    }

    /**
     * Same gate as the rewarded format: config, app ID and app key are checked first, and a cached
     * entry counts only if it is flagged ready.
     */
    public OfmAdStatusInfo checkAdStatus() {
        if (AdManager.getInstance().getConfig() == null
                || TextUtils.isEmpty(AdManager.getInstance().getAppId())
                || TextUtils.isEmpty(AdManager.getInstance().getAppKey())) {
            return new OfmAdStatusInfo(false, null);
        }
        ICacheAdInfo cacheAdInfo = mAdLoader.getCachedAdInfo();
        if (cacheAdInfo == null || !cacheAdInfo.isReadyFlag()) {
            return new OfmAdStatusInfo(false, null);
        }
        return new OfmAdStatusInfo(true, cacheAdInfo);
    }


    @Override
    public boolean isAdReady() {
        // BaseAd's answer is returned unchanged, and only a report of it as "true" or "false" is
        // added.
        boolean ready = super.isAdReady();
        StatsReporter.report(mPlacementId, TrackingEvents.EventCodes.SPLASH, TrackingEvents.EventCodes.IS_READY, String.valueOf(ready), "");
        return ready;
    }

    public void load(Map<String, Object> extra) {
        // load reports its start, but show in this format sends no start report.
        StatsReporter.report(mPlacementId, TrackingEvents.EventCodes.SPLASH, TrackingEvents.EventCodes.LOAD, TrackingEvents.EventCodes.START, "");
        mAdLoader.load(mContext, extra, new AdLoadListener() {
            // A per-load flag shared by the callbacks. The success runnable reads it when it runs,
            // so if the timeout fires and the ad fills later, the listener gets onAdLoadTimeout
            // and then onAdLoaded with true.
            public boolean isTimeout = false;

            @Override
            public synchronized void onAdLoadSuccess(final IFilledAdInfo filledAdInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdLoaded(isTimeout, filledAdInfo);
                    }
                });
            }

            @Override
            public synchronized void onAdLoadFail(final OfmAdError ofmAdError) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onNoAdError(ofmAdError);
                    }
                });
            }

            @Override
            public synchronized void onAdLoadTimeout() {
                // Set before posting and never reset within this load, so any success posted
                // afterwards sees true.
                isTimeout = true;
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdLoadTimeout();
                    }
                });
            }
        });
    }

    public void setConfigMap(Map<String, Object> configMap) {
        mAdLoader.setExtras(configMap);
    }

    public void show(final Activity activity, ViewGroup container) {
        // Looks up the placement's ad in AdRegistry, not in this instance's loader. With nothing
        // registered it logs and returns without calling the listener.
        LoadedAd adCache = AdRegistry.getInstance().getAd(mPlacementId);
        if (adCache == null) {
            Log.e(TAG, "Please initialize the SDK first and call load!");
            return;
        }
        OfmBaseFormatAdapter adapter = adCache.getAdapter();
        // Only click, show and close are forwarded, and onAdClose reaches the listener as
        // onAdDismiss.
        AdEventForwarder showCallbackWrapper = new AdEventForwarder(adapter, adCache.getAdConfig(), new AdEventListener() {
            @Override
            public void onAdClick(final IAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdClick(adInfo);
                    }
                });
            }

            @Override
            public void onAdShow(final IAdInfo adInfo) {
                // The show is reported only once the adapter signals display. A splash that never
                // appears is never reported.
                AdRegistry.getInstance().recordShow(activity.getApplicationContext(), adCache, "4", mPlacementId);
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdShow(adInfo);
                    }
                });
            }

            @Override
            public void onAdClose(final IAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdDismiss(adInfo);
                    }
                });
            }
        });
        // The container goes straight to the adapter, whereas the rewarded format passes null.
        adapter.innerShow(activity, container, showCallbackWrapper);
    }
}
