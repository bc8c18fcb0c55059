package com.velrenia.splash.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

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
import com.velrenia.core.cache.AdCache;
import com.velrenia.core.util.EventTracker;
import com.velrenia.core.util.MainThreadPoster;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;

/**
 * Splash format for one placement. The loader, the scenario store and the show report all use
 * String.valueOf(4), so change them together. The listener is fixed at construction and has no
 * setter here.
 */
public class OfmSplash extends AbstractAdFormat {
    public static final String TAG = OfmSplash.class.getSimpleName();
    public Context mContext;
    public ParamChecks mAdLoader;
    public OfmSplashListener mListener;

    public OfmSplash(Context context, String placementId, OfmSplashListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mAdLoader = new ParamChecks(placementId, String.valueOf(4));
        mListener = listener;
    }

    public static void entryAdScenario(String scenarioId) {
        FileStore.getInstance().saveScenario(scenarioId, "", String.valueOf(4));
    }

    /**
     * Same rule as the rewarded format: not ready until config, app id and app key exist and the
     * cached entry's ready flag is set.
     */
    public OfmAdStatusInfo checkAdStatus() {
        if (FileStore.getInstance().getConfig() == null
                || TextUtils.isEmpty(FileStore.getInstance().getAppId())
                || TextUtils.isEmpty(FileStore.getInstance().getAppKey())) {
            return new OfmAdStatusInfo(false, null);
        }
        ICacheAdInfo cacheAdInfo = mAdLoader.getCacheAdInfo();
        if (cacheAdInfo == null || !cacheAdInfo.isReadyFlag()) {
            return new OfmAdStatusInfo(false, null);
        }
        return new OfmAdStatusInfo(true, cacheAdInfo);
    }


    @Override
    public boolean isAdReady() {
        boolean ready = super.isAdReady();
        EventTracker.track(mPlacementId, PrefStore.Keys.TYPE_SPLASH, PrefStore.Keys.ACTION_IS_READY, String.valueOf(ready), "");
        return ready;
    }

    public void load(Map<String, Object> extra) {
        EventTracker.track(mPlacementId, PrefStore.Keys.TYPE_SPLASH, PrefStore.Keys.ACTION_LOAD, PrefStore.Keys.STATUS_DEFAULT, "");
        mAdLoader.loadAd(mContext, extra, new AdLoadCallback() {
            // Set only by onAdLoadTimeout and passed to onAdLoaded. The flag is read when the
            // posted runnable runs on the main thread, not when the success callback fires.
            public boolean isTimeout = false;

            @Override
            public synchronized void onAdLoadSuccess(final IFilledAdInfo filledAdInfo) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdLoaded(isTimeout, filledAdInfo);
                    }
                });
            }

            @Override
            public synchronized void onAdLoadFail(final OfmAdError ofmAdError) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onNoAdError(ofmAdError);
                    }
                });
            }

            // The flag is set before posting, so any success delivered afterwards reports
            // isTimeout as true.
            @Override
            public synchronized void onAdLoadTimeout() {
                isTimeout = true;
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdLoadTimeout();
                    }
                });
            }
        });
    }

    public void setConfigMap(Map<String, Object> configMap) {
        mAdLoader.setConfig(configMap);
    }

    /**
     * With no cache entry for the placement, show logs and returns, and the listener is not
     * notified. The container is handed to the adapter as given.
     */
    public void show(final Activity activity, ViewGroup container) {
        AdCache adCache = AdManager.getInstance().getAdCache(mPlacementId);
        if (adCache == null) {
            Log.e(TAG, "Please initialize the SDK first and call load!");
            return;
        }
        OfmBaseFormatAdapter adapter = adCache.getAdapter();
        ShowCallbackWrapper showCallbackWrapper = new ShowCallbackWrapper(adapter, adCache.getAdInfo(), new AdEventCallback() {
            @Override
            public void onAdClick(final IAdInfo adInfo) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdClick(adInfo);
                    }
                });
            }

            @Override
            public void onAdShow(final IAdInfo adInfo) {
                // The show is reported only once the adapter signals display, and it uses the
                // stored config rather than a Context. A splash that never appears is never
                // reported.
                AdManager.getInstance().reportShow(FileStore.getInstance().getConfig(), adCache, String.valueOf(4), mPlacementId);
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdShow(adInfo);
                    }
                });
            }

            @Override
            public void onAdClose(final IAdInfo adInfo) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onAdDismiss(adInfo);
                    }
                });
            }
        });
        adapter.innerShow(activity, container, showCallbackWrapper);
    }
}
