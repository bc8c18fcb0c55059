/*
 * Adapts a TopOn native placement to the core's format-adapter contract. loadMediationAd builds an
 * ATNative with this object as its network listener and requests an ad. TopOn then calls
 * onNativeAdLoaded or onNativeAdLoadFail, and both report through mLoadListener. A successful load
 * wraps the NativeAd in mNativeHandler. isAdReady, checkAdStatus and getNativeHandler all go by
 * that field until destroy clears it.
 */
package com.velrenia.ofm_mediation_adapter.topon;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.nativead.api.OfmCustomNativeHandler;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;

/**
 * Loads a TopOn native ad for the core; the loaded NativeAd is handed out as a TopOnOfmNativeAd,
 * which OfmNativeAd renders.
 */
public class TopOnOfmNativeAdapter extends OfmBaseFormatAdapter implements ATNativeNetworkListener {
    private ATNative mATNative;
    private TopOnOfmNativeAd mNativeHandler;
    private ATAdInfo mAdInfo;
    private String mPlacementId;

    @Override
    public void loadMediationAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, Map<String, Object> customExtra) {
        // Without a placement nothing is requested; the failure goes out with an empty code, and
        // only when a load listener is set.
        mPlacementId = getMediationPlacementId();
        if (TextUtils.isEmpty(mPlacementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFail("", "TopOn:not set placement in this Native AD!");
            }
            return;
        }
        // Registers customExtra for this placement before the ATNative is created and asked for an
        // ad.
        ATSDK.initPlacementCustomMap(mPlacementId, customExtra);
        mATNative = new ATNative(context, mPlacementId, this);
        mATNative.makeAdRequest();
    }

    @Override
    public void onNativeAdLoaded() {
        // The top ad info is read before the ad is taken, and kept so that checkAdStatus can
        // rebuild the record later.
        mAdInfo = mATNative.checkAdStatus().getATTopAdInfo();
        NativeAd nativeAd = mATNative.getNativeAd();
        // A load callback without an ad goes through the same failure path as TopOn's own
        // failures, so the listener sees a single kind of error.
        if (nativeAd == null) {
            onNativeAdLoadFail(new AdError("", "TopOn: no native ad"));
            return;
        }
        mNativeHandler = new TopOnOfmNativeAd(nativeAd);
        if (mLoadListener != null) {
            mLoadListener.onAdLoadSuccess(TopOnOfmAdInfo.from(mAdInfo));
        }
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoadFail(adError.getCode(), adError.getFullErrorInfo());
        }
    }

    @Override
    public OfmCustomNativeHandler getNativeHandler() {
        return mNativeHandler;
    }

    @Override
    public ICacheAdInfo checkAdStatus() {
        // Before a load succeeds, or after destroy, this returns the bare no-ad record rather than
        // the last stored info.
        if (mNativeHandler == null) {
            return TopOnOfmAdInfo.get();
        }
        return TopOnOfmAdInfo.from(mAdInfo);
    }

    @Override
    public boolean isAdReady() {
        return mNativeHandler != null;
    }

    @Override
    public boolean isLoading(Context context, Map<String, Object> map) {
        return TopOnUtil.isLoading(context, map, "0");
    }

    @Override
    public void destroy() {
        // Only the handler is released; mATNative and mAdInfo stay set, but isAdReady turns false
        // and getNativeHandler returns null.
        if (mNativeHandler != null) {
            mNativeHandler.destroy();
            mNativeHandler = null;
        }
    }
}
