/*
 * Reports the outcome of a native ad load: the ready ad with its fill info, or an error.
 */
package com.velrenia.nativead.api;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IFilledAdInfo;

public interface OfmNativeLoadListener {
    void onNativeLoaded(OfmNativeAd nativeAd, IFilledAdInfo adInfo);

    void onNativeFailed(OfmAdError adError);
}
