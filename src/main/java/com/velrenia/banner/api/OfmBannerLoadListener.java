package com.velrenia.banner.api;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IFilledAdInfo;

public interface OfmBannerLoadListener {
    void onBannerLoaded(IFilledAdInfo adInfo);

    void onBannerFailed(OfmAdError adError);
}
