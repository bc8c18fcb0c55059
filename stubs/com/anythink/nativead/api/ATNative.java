// Stand-in for TopOn (AnyThink): a native placement; a request for a placement of the account loads one ad with no network assets behind it.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Unlike TopOn, which fetches from its ad networks, a request here answers on the main looper with
 * an empty CustomNativeAd for any placement that ATSDK lists.
 */
public class ATNative {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATAdStatusInfo.of(placementId);
    }

    public void makeAdRequest() {
        if (ATSDK.fillOf(placementId) == null) {
            main.post(() -> {
                if (listener != null) listener.onNativeAdLoadFail(new AdError("3001", "no ad for placement " + placementId));
            });
            return;
        }
        ATAdStatusInfo.set(placementId, true, false);
        main.post(() -> {
            loaded = new NativeAd(placementId, new CustomNativeAd());
            ATAdStatusInfo.set(placementId, false, true);
            if (listener != null) listener.onNativeAdLoaded();
        });
    }

    // The loaded ad is handed out once.
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        if (ad != null) ATAdStatusInfo.set(placementId, false, false);
        return ad;
    }
}
