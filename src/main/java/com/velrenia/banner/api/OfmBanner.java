/*
 * Public banner entry point for one placement. It owns an AdLoader created with ad type "2",
 * starts loads through it, and relays the outcome to a single OfmBannerLoadListener. A load first
 * reports a request-start event and then waits for AdLoader's callback. On success it also checks
 * AdRegistry for an ad under the placement id before calling onBannerLoaded. After that,
 * popBannerAd wraps the registered LoadedAd in an OfmBannerAd for display, while checkAdStatus
 * only reads the loader's cached info and does not depend on load.
 */
package com.velrenia.banner.api;

import android.content.Context;
import android.text.TextUtils;

import com.velrenia.core.ad.AdLoadListener;
import com.velrenia.core.ad.AdLoader;
import com.velrenia.core.ad.AdManager;
import com.velrenia.core.ad.AdRegistry;
import com.velrenia.core.ad.TrackingEvents.EventCodes;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.OfmAdStatusInfo;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.core.cache.LoadedAd;
import com.velrenia.core.util.StatsReporter;

import java.util.Map;

public class OfmBanner {
    public Context mContext;
    public String mPlacementId;
    /**
     * Read when a load callback fires, not when load starts, so a listener set after load() still
     * receives the result; while null, results are dropped.
     */
    public OfmBannerLoadListener mListener;
    public AdLoader mAdLoader;

    public OfmBanner(Context context, String placementId) {
        this.mContext = context;
        this.mPlacementId = placementId;
        this.mAdLoader = new AdLoader(placementId, "2");
    }

    public void setConfigMap(Map<String, Object> extras) {
        this.mAdLoader.setExtras(extras);
    }

    public OfmAdStatusInfo checkAdStatus() {
        // 检查 sdk 是否已初始化，再查询广告缓存是否 ready
        if (AdManager.getInstance().getContext() == null
                || TextUtils.isEmpty(AdManager.getInstance().getAppId())
                || TextUtils.isEmpty(AdManager.getInstance().getAppKey())
        ) {
            // A missing AdManager context, app id or app key reports not ready with no info,
            // without touching the cache.
            return new OfmAdStatusInfo(false, null);
        }

        ICacheAdInfo cacheAdInfo = mAdLoader.getCachedAdInfo();
        if (cacheAdInfo != null && cacheAdInfo.isReadyFlag()) {
            return new OfmAdStatusInfo(true, cacheAdInfo);
        }
        return new OfmAdStatusInfo(false, null);
    }

    public void load(Map<String, Object> userInfoMap) {
        // report basic info
        StatsReporter.report(mPlacementId, EventCodes.BANNER, EventCodes.REQUEST, EventCodes.START, "");
        mAdLoader.load(mContext, userInfoMap, new AdLoadListener() {
            @Override
            public void onAdLoadSuccess(IFilledAdInfo requestAdInfo) {
                // ad loaded successfully
                LoadedAd ad = AdRegistry.getInstance().getAd(mPlacementId); // get ad object
                // A success callback with no ad found for the placement becomes failure -1003, so
                // onBannerLoaded is sent only when AdRegistry.getAd returns an ad.
                if (ad != null) {
                    // callback
                    if (mListener != null) {
                        mListener.onBannerLoaded(requestAdInfo);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onBannerFailed(new OfmAdError("-1003", "Request Ad is empty"));
                    }
                }
            }

            @Override
            public void onAdLoadFail(OfmAdError adError) {
                if (mListener != null) {
                    mListener.onBannerFailed(adError);
                }
            }
        });
    }

    public OfmBannerAd popBannerAd() {
        // 取出这个缓存广告
        LoadedAd ad = AdRegistry.getInstance().getAd(mPlacementId); // get ad object
        if (ad != null) {
            // The ad is put back under the same placement id before it is wrapped, so the registry
            // keeps its entry after this call; null is returned when no ad is registered.
            AdRegistry.getInstance().putAd(mPlacementId, ad);

            return new OfmBannerAd(mPlacementId, ad);
        }
        return null;
    }

    //广告状态的事件监听
    public void setAdListener(OfmBannerLoadListener listener) {
        this.mListener = listener;
    }
}
