/*
 * Public interstitial entry point that wraps an AdLoader for one placement under format code "3"
 * and forwards load and show results to an OfmInterstitialListener. load() delegates to AdLoader
 * and posts the success or failure callback to the main thread. show() looks up the loaded ad in
 * AdRegistry, records tracking, marks the ad as showing, then lets the platform adapter display
 * it, posting each ad event to the main thread. Every callback reads mListener only when it runs,
 * so a listener set after load or show still receives later events. API calls are counted through
 * StatsReporter.
 */
package com.velrenia.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.velrenia.core.report.TrackingScheduler;
import com.velrenia.core.track.helper.TrackingHelper;
import com.velrenia.core.util.MainThreadExecutor;
import com.velrenia.core.util.StatsReporter;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;

/**
 * mPlacementId is inherited from BaseAd, and each instance owns its own AdLoader, so one object
 * serves exactly one placement.
 */
public class OfmInterstitial extends BaseAd {

    public static final String TAG = OfmInterstitial.class.getSimpleName();
    public Context mContext;
    public OfmInterstitialListener mListener;
    public AdLoader mAdLoader;

    public OfmInterstitial(Context context, String placementId) {
        this.mContext = context;
        this.mPlacementId = placementId;
        // The loader is bound to this placement and format "3" at construction. The same code is
        // passed in entryAdScenario and markShowing.
        this.mAdLoader = new AdLoader(placementId, "3");
    }

    public static void entryAdScenario(String scenario) {
        // Passes the scenario to the cached format "3" adapters. It is static and not tied to any
        // instance.
        AdManager.getInstance().saveScenario(scenario, "", "3");
    }

    /**
     * @return check Interstitial ad status
     */
    public OfmAdStatusInfo checkAdStatus() {
        // Returns not-ready without touching the loader while the SDK has no app context or lacks
        // an app key or app id.
        if (AdManager.getInstance().getContext() == null) {
            return new OfmAdStatusInfo(false, null);
        }

        if (TextUtils.isEmpty(AdManager.getInstance().getAppKey())
                || TextUtils.isEmpty(AdManager.getInstance().getAppId())) {
            return new OfmAdStatusInfo(false, null);
        }
        ICacheAdInfo cacheAdInfo = mAdLoader.getCachedAdInfo();
        // A cached ad counts only when its ready flag is set; otherwise the status carries no ad
        // info.
        if (cacheAdInfo != null && cacheAdInfo.isReadyFlag()) {
            return new OfmAdStatusInfo(true, cacheAdInfo);
        }

        return new OfmAdStatusInfo(false, null);
    }

    /**
     * @return check Interstitial ad isReady or not
     */
    @Override
    public boolean isAdReady() {
        boolean isAdReady = super.isAdReady();
        // Records the result as a string, such as "true", then returns it unchanged.
        StatsReporter.report(mPlacementId, TrackingEvents.EventCodes.INTERSTITIAL, TrackingEvents.EventCodes.IS_READY, String.valueOf(isAdReady), "");
        return isAdReady;
    }

    /**
     * @param paramsMap the Interstitial ad load parameter
     */
    public void load(Map<String, Object> paramsMap) {
        StatsReporter.report(mPlacementId, TrackingEvents.EventCodes.INTERSTITIAL, TrackingEvents.EventCodes.LOAD, TrackingEvents.EventCodes.START, "");
        // Loader callbacks may arrive on any thread. Each is reposted to the main thread and
        // checks mListener at that moment, so clearing the listener drops pending callbacks.
        mAdLoader.load(mContext, paramsMap, new AdLoadListener() {
            @Override
            public void onAdLoadSuccess(final IFilledAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mListener) {
                            mListener.onInterstitialAdLoaded(adInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdLoadFail(final OfmAdError errorCode) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mListener) {
                            mListener.onInterstitialAdLoadFail(errorCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * @param listener the Interstitial ad event listener
     */
    public void setAdListener(OfmInterstitialListener listener) {
        this.mListener = listener;
    }

    public void setConfigMap(Map<String, Object> configMap) {
        mAdLoader.setExtras(configMap);
    }

    /**
     * @param activity the activity showed the Interstitial ad
     */
    public void show(final Activity activity) {
        StatsReporter.report(mPlacementId, TrackingEvents.EventCodes.INTERSTITIAL, TrackingEvents.EventCodes.SHOW, TrackingEvents.EventCodes.START, "");
        // show() reads only the registry entry for this placement, not mAdLoader's cache. With no
        // entry it logs and returns without calling any listener method.
        LoadedAd loadedAd = AdRegistry.getInstance().getAd(mPlacementId);
        if (loadedAd == null) {
            Log.e(TAG, "Please initialize the SDK first and call load!");
        } else {
            OfmBaseFormatAdapter adAdapter = loadedAd.getAdapter();
            // Before the show starts, tracking is recorded through two TrackingHelper calls and
            // event 13 on the TrackingScheduler, then the ad is marked showing; all of this
            // happens ahead of innerShow.
            TrackingHelper.track(adAdapter.getOfmAdTrackingInfo());
            TrackingHelper.attachRecord(activity.getApplicationContext(), adAdapter.getOfmAdTrackingInfo());
            TrackingScheduler.getInstance(activity.getApplicationContext()).schedule(13, adAdapter.getOfmAdTrackingInfo());
            AdRegistry.getInstance().recordShow(activity.getApplicationContext(), loadedAd, "3", mPlacementId);
            // AdEventForwarder sits between the adapter and this listener, together with the
            // loaded ad's tracking info. The methods below only relay events to
            // OfmInterstitialListener on the main thread.
            adAdapter.innerShow(activity, null, new AdEventForwarder(adAdapter, loadedAd.getAdConfig(), new AdEventListener() {
                @Override
                public void onAdShow(final IAdInfo adInfo) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mListener) {
                                mListener.onInterstitialAdShow(adInfo);
                            }
                        }
                    });
                }

                @Override
                public void onAdClick(final IAdInfo adInfo) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mListener) {
                                mListener.onInterstitialAdClicked(adInfo);
                            }
                        }
                    });
                }

                @Override
                public void onAdVideoStart(final IAdInfo adInfo) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mListener) {
                                mListener.onInterstitialAdVideoStart(adInfo);
                            }
                        }
                    });
                }

                @Override
                public void onAdVideoEnd(final IAdInfo adInfo) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mListener) {
                                mListener.onInterstitialAdVideoEnd(adInfo);
                            }
                        }
                    });
                }

                @Override
                public void onAdVideoPlayFail(final String errorCode, final String errorMsg) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mListener) {
                                // The platform's own code and message are kept as the platform
                                // fields of the error, alongside the fixed code "-1004".
                                mListener.onInterstitialAdVideoError(new OfmAdError("-1004", "Mediation video play fail, please check platform error.", errorCode, errorMsg));
                            }
                        }
                    });
                }

                @Override
                public void onAdClose(final IAdInfo adInfo) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mListener) {
                                mListener.onInterstitialAdClose(adInfo);
                            }
                        }
                    });
                }

            }));
        }
    }
}
