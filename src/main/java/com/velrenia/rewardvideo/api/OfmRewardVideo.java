package com.velrenia.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velrenia.core.common.AdEventCallback;
import com.velrenia.core.common.AdLoadCallback;
import com.velrenia.core.common.AdManager;
import com.velrenia.core.common.FileStore;
import com.velrenia.core.common.ParamChecks;
import com.velrenia.core.common.PrefStore;
import com.velrenia.core.common.ShowCallbackWrapper;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.OfmAdStatusInfo;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.core.format.AbstractAdFormat;
import com.velrenia.core.format.tracking.TrackingHelper;
import com.velrenia.core.cache.AdCache;
import com.velrenia.core.stats.StatsManager;
import com.velrenia.core.util.EventTracker;
import com.velrenia.core.util.MainThreadPoster;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;

/**
 * Rewarded-video format for one placement. The loader, the scenario store and the show report all
 * get the same format value, String.valueOf(1), so change all three together.
 */
public class OfmRewardVideo extends AbstractAdFormat {
    public static final String TAG = OfmRewardVideo.class.getSimpleName();
    public Context mContext;
    public OfmRewardVideoListener mListener;
    public ParamChecks mAdLoader;

    public OfmRewardVideo(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
        mAdLoader = new ParamChecks(placementId, String.valueOf(1));
    }

    /**
     * Static, so the scenario is saved for the format as a whole; no placement or instance is
     * involved.
     */
    public static void entryAdScenario(String scenarioId) {
        FileStore.getInstance().saveScenario(scenarioId, "", String.valueOf(1));
    }

    /**
     * Reports not ready without touching the loader while the stored config, app id or app key is
     * missing. A cached entry counts only when its ready flag is set; otherwise the info is
     * returned as null.
     */
    public OfmAdStatusInfo checkAdStatus() {
        if (FileStore.getInstance().getConfig() == null
                || TextUtils.isEmpty(FileStore.getInstance().getAppId())
                || TextUtils.isEmpty(FileStore.getInstance().getAppKey())) {
            return new OfmAdStatusInfo(false, null);
        }
        ICacheAdInfo adCache = mAdLoader.getCacheAdInfo();
        if (adCache == null || !adCache.isReadyFlag()) {
            return new OfmAdStatusInfo(false, null);
        }
        return new OfmAdStatusInfo(true, adCache);
    }

    @Override
    public boolean isAdReady() {
        // The base result is tracked and then returned unchanged, so tracking never changes
        // readiness.
        boolean ready = super.isAdReady();
        EventTracker.track(mPlacementId, PrefStore.Keys.TYPE_REWARD_VIDEO, PrefStore.Keys.ACTION_IS_READY,
                String.valueOf(ready), "");
        return ready;
    }

    public void load(Map<String, Object> extra) {
        EventTracker.track(mPlacementId, PrefStore.Keys.TYPE_REWARD_VIDEO, PrefStore.Keys.ACTION_LOAD,
                PrefStore.Keys.STATUS_DEFAULT, "");

        // Load results may arrive on any thread, so each is posted to the main thread. The
        // listener is read when the post runs, so a listener cleared in between gets nothing.
        mAdLoader.loadAd(mContext, extra, new AdLoadCallback() {
            @Override
            public void onAdLoadSuccess(final IFilledAdInfo filledAdInfo) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdLoaded(filledAdInfo);
                    }
                });
            }

            @Override
            public void onAdLoadFail(final OfmAdError ofmAdError) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdFailed(ofmAdError);
                    }
                });
            }
        });
    }

    /**
     * Null is accepted; load and show events are then dropped.
     */
    public void setAdListener(OfmRewardVideoListener listener) {
        mListener = listener;
    }

    public void setConfigMap(Map<String, Object> configMap) {
        mAdLoader.setConfig(configMap);
    }

    public void show(final Activity activity) {
        EventTracker.track(mPlacementId, PrefStore.Keys.TYPE_REWARD_VIDEO, PrefStore.Keys.ACTION_SHOW,
                PrefStore.Keys.STATUS_DEFAULT, "");
        // The cache is looked up by placement, not through mAdLoader. With no entry, show only
        // logs and returns, and the listener is not told.
        AdCache adCache = AdManager.getInstance().getAdCache(mPlacementId);
        if (adCache == null) {
            Log.e(TAG, "Please initialize the SDK first and call load!");
            return;
        }

        OfmBaseFormatAdapter adapter = adCache.getAdapter();
        // Tracking, stats and the show report all run before innerShow, so they are recorded even
        // if the adapter then fails to play.
        TrackingHelper.reportAdInfo(adapter.getOfmAdTrackingInfo());
        TrackingHelper.reportAdInfo(activity.getApplicationContext(), adapter.getOfmAdTrackingInfo());
        StatsManager.getInstance(activity.getApplicationContext()).report(13, adapter.getOfmAdTrackingInfo());

        // Unlike the splash format, the show is reported as soon as show is called, not when the
        // adapter confirms display.
        AdManager.getInstance().reportShow(activity.getApplicationContext(), adCache, String.valueOf(1), mPlacementId);

        ShowCallbackWrapper showCallbackWrapper = new ShowCallbackWrapper(adapter, adCache.getAdInfo(), new AdEventCallback() {

            @Override
            public void onAdClick(final IAdInfo adInfo) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdPlayClicked(adInfo);
                    }
                });
            }

            @Override
            public void onAdClose(final IAdInfo adInfo) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdClosed(adInfo);
                    }
                });
            }

            @Override
            public void onAdVideoStart(final IAdInfo adInfo) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdPlayStart(adInfo);
                    }
                });
            }

            @Override
            public void onAdVideoEnd(final IAdInfo adInfo) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onRewardedVideoAdPlayEnd(adInfo);
                    }
                });
            }

            @Override
            public void onAdReward(final IAdInfo adInfo) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onReward(adInfo);
                    }
                });
            }

            // The platform's own code and message go in the last two fields. The first two are
            // always the fixed mediation code and text.
            @Override
            public void onAdVideoPlayFail(final String code, final String msg) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onRewardedVideoAdPlayFailed(new OfmAdError(
                                    "-1004",
                                    "Mediation video play fail, please check platform error.", code, msg));
                        }
                    }
                });
            }
        });

        adapter.innerShow(activity, null, showCallbackWrapper);
    }

}
