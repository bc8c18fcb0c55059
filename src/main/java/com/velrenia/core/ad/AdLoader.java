/*
 * Drives the load pipeline for one placement. load optionally waits for AdManager's delay,
 * fetchConfigAndLoad asks AdManager for an AdConfig, an InitTask is posted through
 * MainThreadExecutor to initialize the mediation adapter, and InitCallback then queues a LoadTask
 * on ThreadPool. Failures at any stage go through reportFail or notifyFail, which log via
 * EventReporter and post a FailNotifier. The static helpers let those separate task classes reach
 * these steps with the loader passed in explicitly.
 */
package com.velrenia.core.ad;

import android.content.Context;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.core.cache.LoadedAd;
import com.velrenia.core.config.AdConfig;
import com.velrenia.core.report.EventReporter;
import com.velrenia.core.common.util.thread.ThreadPool;
import com.velrenia.core.track.model.AdRecord;
import com.velrenia.core.util.MainThreadExecutor;
import com.velrenia.core.util.StatsReporter;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//负责广告几乎所有的加载流程
public final class AdLoader {
    public String placementId;
    public String adType;
    /**
     * Read by LoadTask when it runs and copied into the user info passed to the adapter; null
     * means no extras.
     */
    public Map<String, Object> extras;

    // 正在加载的适配器，按 hashCode 保存
    public ConcurrentHashMap<String, OfmBaseFormatAdapter> adapters;

    public AdLoader(String placementId, String adType) {
        this.placementId = placementId;
        this.adType = adType;
        // Keys are String.valueOf(adapter.hashCode()), so a hash of 12345 gives "12345". The
        // concurrent map lets LoadTask on ThreadPool and LoadCallback add and remove entries
        // without extra locking.
        this.adapters = new ConcurrentHashMap<>();
    }

    public static void startLoad(AdLoader loader, Context context, Map map, AdLoadListener listener) {
        loader.fetchConfigAndLoad(context, map, listener);
    }

    /**
     * Shared failure path for InitCallback, LoadTask and LoadCallback, matching reportFail but
     * static. trackingInfo is null when failure happens before an AdRecord exists.
     */
    public static void notifyFail(AdLoader loader, AdRecord trackingInfo, OfmAdError error, AdLoadListener listener) {
        EventReporter.reportAdError(trackingInfo, loader.placementId, error);
        MainThreadExecutor.getInstance().post(new FailNotifier(loader, listener, error));
    }

    public static void postLoadTask(AdLoader loader, Context context, Map map, AdConfig config, AdLoadListener listener) {
        ThreadPool.getInstance().execute(new LoadTask(loader, config, listener, context, map));
    }

    private static void postInitTask(AdLoader loader, Context context, Map map, AdConfig config, AdLoadListener listener) {
        MainThreadExecutor.getInstance().post(new InitTask(loader, config, context, map, listener));
    }

    public final void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public final ICacheAdInfo getCachedAdInfo() {
        return AdRegistry.getInstance().getCachedInfo(placementId);
    }

    public final void load(final Context context, final Map<String, Object> params, final AdLoadListener listener) {

        //获取 DELAY 的时间间隔
        long delay = AdManager.getInstance().getDelay();
        // Only a positive delay defers the load. A getDelay() of 0 or -5 fetches config at once on
        // the caller's thread, while 2000 posts the fetch with that delay and returns immediately.
        if (delay > 0) {
            MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // fetch config after the delay
                    fetchConfigAndLoad(context, params, listener);
                }
            }, delay);
            return;
        }

        // fetch config
        fetchConfigAndLoad(context, params, listener);
    }

    //获取配置信息
    private void fetchConfigAndLoad(final Context context, final Map<String, Object> params, final AdLoadListener listener) {

        AdManager.getInstance().fetchConfig(new AdManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(AdConfig config) {
                // 配置信息为空
                if (config == null) {
                    OfmAdError error = new OfmAdError("-1000", "Config is empty.");
                    // task fail
                    StatsReporter.reportPlacementError(placementId, error.toString());
                    // record error
                    reportFail(null, error, listener);
                    return;
                }

                // post the adapter init task
                MainThreadExecutor.getInstance().post(new InitTask(AdLoader.this, config, context, params, listener));
            }

            @Override
            public void onConfigFailed(String error) {
                OfmAdError ofmAdError = new OfmAdError("-1000", error);
                // task fail
                StatsReporter.reportPlacementError(placementId, ofmAdError.toString());
                // record error
                reportFail(null, ofmAdError, listener);
            }
        });
    }

    //加载广告
    private void dispatchLoadTask(final Context context,
                                  final Map<String, Object> params,
                                  final AdConfig config,
                                  final AdLoadListener listener) {

        ThreadPool.getInstance().execute(new LoadTask(AdLoader.this, config, listener, context, params));
    }

    //初始化适配器
    private void startInit(final Context context,
                           final Map<String, Object> params,
                           final AdConfig config,
                           final AdLoadListener listener) {

        MainThreadExecutor.getInstance().post(new InitTask(this, config, context, params, listener));
    }

    private LoadedAd getAdCache() {
        return AdRegistry.getInstance().getAd(placementId);
    }

    private void reportFail(AdRecord trackingInfo, final OfmAdError error, final AdLoadListener listener) {
        EventReporter.reportAdError(trackingInfo, placementId, error);
        MainThreadExecutor.getInstance().post(new FailNotifier(this, listener, error));
    }

}
