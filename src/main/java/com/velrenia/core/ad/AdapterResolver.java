package com.velrenia.core.ad;

import com.velrenia.core.config.AdConfig;

/**
 * 适配器类名: the adapter class the config names for an ad format.
 */
public final class AdapterResolver {

    public static String resolveAdapterName(AdConfig config, String adType) {
        return config.getAdapterName(adType);
    }
}
