/*
 * Callbacks after a native ad is shown; only impression and click receive ad info.
 */
package com.velrenia.nativead.api;

import com.velrenia.core.api.adinfo.IAdInfo;

public interface OfmNativeEventListener {
    void onAdImpressed(IAdInfo adInfo);

    void onAdClicked(IAdInfo adInfo);

    void onAdVideoStart();

    void onAdVideoEnd();

    void onAdVideoProgress(int progress);
}
