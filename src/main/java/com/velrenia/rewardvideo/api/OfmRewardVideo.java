/*
 * Wraps one rewarded-video placement. load asks an AdLoader for an ad, and show takes the ad that
 * AdRegistry holds for this placement, records tracking and hands playback to that ad's mediation
 * adapter. Every load result and playback event is reposted through MainThreadExecutor to one
 * OfmRewardVideoListener. Each runnable reads the listener only when it runs, so setAdListener may
 * replace it at any time. show needs an earlier successful load, and without a registered ad it
 * only logs and returns.
 */
package com.velrenia.rewardvideo.api;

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
 * Rewarded-video format for one placement. The loader, the scenario call and the show report all
 * get the same format value, "1", so change all three together.
 */
public class OfmRewardVideo extends BaseAd {
    public static final String TAG = OfmRewardVideo.class.getSimpleName();
    public Context mContext;
    public OfmRewardVideoListener mListener;
    /**
     * Created once in the constructor and shared by load, checkAdStatus and setConfigMap, so it
     * keeps the placement given at construction.
     */
    public AdLoader mAdLoader;

    public OfmRewardVideo(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
        mAdLoader = new AdLoader(placementId, "1");
    }

    /**
     * Static and takes no placement, so it records the scenario for the rewarded format rather
     * than for this instance.
     */
    public static void entryAdScenario(String scenarioId) {
        AdManager.getInstance().saveScenario(scenarioId, "", "1");
    }

    /**
     * SDK setup is checked before the cache: a missing config or an empty app ID or app key gives
     * a not-ready result with no ad info, even if an ad is cached.
     */
    public OfmAdStatusInfo checkAdStatus() {
        if (AdManager.getInstance().getConfig() == null
                || TextUtils.isEmpty(AdManager.getInstance().getAppId())
                || TextUtils.isEmpty(AdManager.getInstance().getAppKey())) {
            return new OfmAdStatusInfo(false, null);
        }
        ICacheAdInfo adCache = mAdLoader.getCachedAdInfo();
        // A cached entry that is not flagged ready is treated like no entry, so callers get ad
        // info only when the status is true.
        if (adCache == null || !adCache.isReadyFlag()) {
            return new OfmAdStatusInfo(false, null);
        }
        return new OfmAdStatusInfo(true, adCache);
    }

    @Override
    public boolean isAdReady() {
        // Readiness comes from BaseAd unchanged, and this override only reports the outcome as the
        // string "true" or "false".
        boolean ready = super.isAdReady();
        StatsReporter.report(mPlacementId, TrackingEvents.EventCodes.REWARD_VIDEO, TrackingEvents.EventCodes.IS_READY,
                String.valueOf(ready), "");
        return ready;
    }

    public void load(Map<String, Object> extra) {
        // The start report goes out before the loader runs, so every call is counted even if the
        // load then fails.
        StatsReporter.report(mPlacementId, TrackingEvents.EventCodes.REWARD_VIDEO, TrackingEvents.EventCodes.LOAD,
                TrackingEvents.EventCodes.START, "");

        // Both loader callbacks are reposted through MainThreadExecutor rather than called
        // directly. The listener is read inside each runnable, so a listener cleared before it
        // runs gets nothing.
        mAdLoader.load(mContext, extra, new AdLoadListener() {
            @Override
            public void onAdLoadSuccess(final IFilledAdInfo filledAdInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdLoaded(filledAdInfo);
                    }
                });
            }

            @Override
            public void onAdLoadFail(final OfmAdError ofmAdError) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdFailed(ofmAdError);
                    }
                });
            }
        });
    }

    /**
     * Affects events already posted but not yet run, since each runnable reads this field when it
     * executes; passing null silences all later callbacks.
     */
    public void setAdListener(OfmRewardVideoListener listener) {
        mListener = listener;
    }

    public void setConfigMap(Map<String, Object> configMap) {
        mAdLoader.setExtras(configMap);
    }

    public void show(final Activity activity) {
        // Reported before the registry check, so a show attempted without a loaded ad still counts
        // as started.
        StatsReporter.report(mPlacementId, TrackingEvents.EventCodes.REWARD_VIDEO, TrackingEvents.EventCodes.SHOW,
                TrackingEvents.EventCodes.START, "");
        // The ad comes from the shared AdRegistry by placement ID, not from this instance's
        // loader.
        LoadedAd adCache = AdRegistry.getInstance().getAd(mPlacementId);
        if (adCache == null) {
            Log.e(TAG, "Please initialize the SDK first and call load!");
            return;
        }

        OfmBaseFormatAdapter adapter = adCache.getAdapter();
        // Tracking and the show record happen before innerShow, so the show is counted even if
        // playback then fails; OfmSplash instead records only when the adapter reports display.
        TrackingHelper.track(adapter.getOfmAdTrackingInfo());
        TrackingHelper.attachRecord(activity.getApplicationContext(), adapter.getOfmAdTrackingInfo());
        TrackingScheduler.getInstance(activity.getApplicationContext()).schedule(13, adapter.getOfmAdTrackingInfo());

        AdRegistry.getInstance().recordShow(activity.getApplicationContext(), adCache, "1", mPlacementId);

        // Each callback below maps one adapter event to a differently named listener method, for
        // example onAdClose to onRewardedVideoAdClosed and onAdReward to onReward.
        AdEventForwarder showCallbackWrapper = new AdEventForwarder(adapter, adCache.getAdConfig(), new AdEventListener() {

            @Override
            public void onAdClick(final IAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdPlayClicked(adInfo);
                    }
                });
            }

            @Override
            public void onAdClose(final IAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdClosed(adInfo);
                    }
                });
            }

            @Override
            public void onAdVideoStart(final IAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdPlayStart(adInfo);
                    }
                });
            }

            @Override
            public void onAdVideoEnd(final IAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdPlayEnd(adInfo);
                    }
                });
            }

            @Override
            public void onAdReward(final IAdInfo adInfo) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onReward(adInfo);
                    }
                });
            }

            @Override
            public void onAdVideoPlayFail(final String code, final String msg) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // The listener gets one fixed code, "-1004", plus the network's own
                            // code and message, so the underlying cause is kept.
                            mListener.onRewardedVideoAdPlayFailed(new OfmAdError(
                                    "-1004",
                                    "Mediation video play fail, please check platform error.", code, msg));
                        }
                    }
                });
            }
        });

        // Passes null for the container, so only the activity and the forwarder reach the adapter.
        adapter.innerShow(activity, null, showCallbackWrapper);
    }

}
