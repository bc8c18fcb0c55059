package com.velrenia.core.cache;

import com.velrenia.core.config.AdConfig;
import com.velrenia.mediation.OfmBaseFormatAdapter;

/**
 * 已加载的广告: a loaded adapter with the config it was loaded under.
 */
public final class LoadedAd {
    private final OfmBaseFormatAdapter adapter;
    private final AdConfig adConfig;

    public LoadedAd(OfmBaseFormatAdapter adapter, AdConfig adConfig) {
        this.adapter = adapter;
        this.adConfig = adConfig;
    }

    public OfmBaseFormatAdapter getAdapter() {
        return adapter;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }
}
