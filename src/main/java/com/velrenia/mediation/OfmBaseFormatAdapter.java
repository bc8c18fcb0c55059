/*
 * Base class for one ad format's adapter, holding the listeners that a load and a show report
 * through and the placement id taken from the server config. innerLoadAd stores the load listener
 * and reads "plid" from serverExtra, then hands off to the subclass's loadMediationAd. The load
 * listener stays set until releaseLoadResource clears it. innerShow or setEventListener installs
 * the event listener that later callbacks go to. Hooks that a format may not need return null,
 * false or a placeholder by default. The placeholder is NullCacheAdInfo, which reports an ad that
 * is not ready and has no data.
 */
package com.velrenia.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrenia.core.adapter.BaseAdapter;
import com.velrenia.core.api.adinfo.IBaseAdInfo;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.core.ad.InitAdapterRegistry;
import com.velrenia.core.track.model.AdRecord;
import com.velrenia.core.util.TaskManager;
import com.velrenia.nativead.api.OfmCustomNativeHandler;

import java.util.Map;

/**
 * 单个广告样式Adapter的基类.
 */

public abstract class OfmBaseFormatAdapter extends BaseAdapter {

    /**
     * 用于处理loadAd后一系列的事件回调
     */
    public OfmAdapterLoadListener mLoadListener;

    /**
     * Stays "" until innerLoadAd runs. It becomes null if serverExtra has no "plid" key.
     */
    private String mMediationPlacementId = "";

    /**
     * 用来处理Adapter的事件回调
     */
    public OfmAdapterEventListener mEventListener;

    /**
     * 返回Adapter的初始化实现类.
     */
    public OfmBaseInitAdapter getInitManager() {
        // Looks up the init adapter in the registry, keyed by the ad source of
        // getOfmAdTrackingInfo turned into text with String.valueOf.
        return InitAdapterRegistry.getInstance().getInitAdapter(String.valueOf(getOfmAdTrackingInfo().getAdSource()));
    }

    /**
     * 返回一个广告的缓存检查的方法
     */
    public ICacheAdInfo checkAdStatus() {
        // The default status is a fresh NullCacheAdInfo, so a format that doesn't override this
        // always reports not ready.
        return new NullCacheAdInfo();
    }

    /**
     * 获取用户自己配置的PlacementId
     */
    public final String getMediationPlacementId() {
        return mMediationPlacementId;
    }

    public final ICacheAdInfo innerCheckAdStatus() {
        // fillData is declared to return IBaseAdInfo, hence the cast. For NullCacheAdInfo the cast
        // always holds, because fillData returns the same object.
        return (ICacheAdInfo) checkAdStatus().fillData(getOfmAdTrackingInfo());
    }

    public final void innerLoadAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, Map<String, Object> customExtra, OfmAdapterLoadListener listener) {
        // Set before loadMediationAd so the subclass can report results through it while loading.
        mLoadListener = listener;
        try {
            // A null serverExtra or a non-String value throws here and is swallowed, which leaves
            // the previous id in place.
            mMediationPlacementId = (String) serverExtra.get("plid");
        } catch (Throwable e) {

        }
        // Runs even when reading "plid" failed, so a load never depends on the id being present.
        loadMediationAd(context, serverExtra, localExtra, customExtra);
    }

    /**
     * 加载Mediation广告.
     */
    public abstract void loadMediationAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, Map<String, Object> customExtra);

    /**
     * 销毁广告资源.
     */
    public abstract void destroy();

    /**
     * 广告资源是否就绪.
     */
    public abstract boolean isAdReady();

    /**
     * 释放单次loadAd过程的加载监听
     */
    public final void releaseLoadResource() {
        // Clears only the load listener; mEventListener is kept so events after the load still
        // arrive.
        mLoadListener = null;
    }

    /**
     * 设置广告事件回调
     */
    public final void setEventListener(OfmAdapterEventListener listener) {
        mEventListener = listener;
    }

    public final void innerShow(Activity activity, ViewGroup viewGroup, OfmAdapterEventListener eventListener) {
        // The listener is replaced before show so callbacks fired during show reach the new one.
        mEventListener = eventListener;
        show(activity, viewGroup);
    }

    /**
     * Empty by default; formats that display themselves override it.
     */
    public void show(Activity activity, ViewGroup viewGroup) {

    }

    /**
     * Banner 广告适用.
     */
    public View getBannerView() {
        // Returns null for every format that doesn't override it.
        return null;
    }

    public void entryAdScenario(String placementId, String scenarioId) {

    }

    /**
     * 返回原生广告的Handler.
     */
    public OfmCustomNativeHandler getNativeHandler() {
        // OfmNativeAd reads its handler from here once, in its constructor.
        return null;
    }

    /**
     * 判断广告是否正在加载
     */
    public boolean isLoading(Context context, Map<String, Object> serverExtras) {
        // Default reports not loading for any context and extras.
        return false;
    }

    /**
     * 在主线程处理Runnable
     */
    public final void runOnMainThread(Runnable runnable) {
        // These three helpers only delegate to the TaskManager singleton.
        TaskManager.getInstance().runOnMainThread(runnable);
    }

    /**
     * 在线程池处理Runnable
     */
    public final void runOnThreadPool(Runnable runnable) {
        TaskManager.getInstance().runOnThreadPool(runnable);
    }

    /**
     * 在主线程处理Runnable并延时delayTime
     */
    public final void runOnMainThreadDelayed(Runnable runnable, long delayTime) {
        TaskManager.getInstance().runOnMainThreadDelayed(runnable, delayTime);
    }

    /**
     * Placeholder status that reports not ready and no fill data. Its text getters return null,
     * the firm id and revenue are 0, and the mediation id is -1. fillData ignores its record and
     * returns this.
     */
    public final class NullCacheAdInfo implements ICacheAdInfo {

        @Override
        public final boolean isReadyFlag() {
            return false;
        }

        @Override
        public final IBaseAdInfo fillData(AdRecord serverInfo) {
            return this;
        }

        @Override
        public final boolean hasFillData() {
            return false;
        }

        @Override
        public final String getOriginJsonString() {
            return null;
        }

        @Override
        public final String getOfmPlacementId() {
            return null;
        }

        @Override
        public final String getOfmAdFormat() {
            return null;
        }

        @Override
        public final int getNetworkFirmId() {
            return 0;
        }

        @Override
        public final String getNetworkFirmName() {
            return null;
        }

        @Override
        public final String getNetworkPlacementId() {
            return null;
        }

        @Override
        public final int getMediationId() {
            return -1;
        }

        @Override
        public final String getMediationPlacementId() {
            return null;
        }

        @Override
        public final String getCountry() {
            return null;
        }

        @Override
        public final double getRevenue() {
            return 0;
        }

        @Override
        public final String getCurrency() {
            return null;
        }

        @Override
        public final String getScenarioId() {
            return null;
        }
    }
}
