package com.velrenia.core.ad;

import android.content.Context;

import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.core.cache.LoadedAd;
import com.velrenia.core.config.AdConfig;
import com.velrenia.core.report.EventReporter;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告缓存: the loaded ad of each placement. An ad leaves the cache when it is shown
 * (recordShow) or handed out (useCache), so it is taken once.
 */
public final class AdRegistry {
    private static final AdRegistry instance = new AdRegistry();

    public final Map<String, LoadedAd> ads = new ConcurrentHashMap<>();

    public static AdRegistry getInstance() {
        return instance;
    }

    public void putAdapter(String placementId, OfmBaseFormatAdapter adapter, AdConfig config) {
        ads.put(placementId, new LoadedAd(adapter, config));
    }

    public void putAd(String placementId, LoadedAd ad) {
        ads.put(placementId, ad);
    }

    public LoadedAd getAd(String placementId) {
        return ads.get(placementId);
    }

    public void useCache(String placementId, LoadedAd ad) {
        ads.remove(placementId, ad);
    }

    public ICacheAdInfo getCachedInfo(String placementId) {
        LoadedAd ad = ads.get(placementId);
        return ad == null ? null : ad.getAdapter().innerCheckAdStatus();
    }

    /**
     * The shown ad leaves the cache and its show is reported.
     */
    public void recordShow(Context context, LoadedAd ad, String adType, String placementId) {
        ads.remove(placementId, ad);
        EventReporter.reportShow(true, ad.getAdConfig(), placementId, -1);
    }
}
