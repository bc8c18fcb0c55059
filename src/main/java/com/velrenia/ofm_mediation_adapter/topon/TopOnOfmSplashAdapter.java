/*
 * Loads and shows TopOn splash ads, with the adapter acting as its own ATSplashExListener: load
 * results go to mLoadListener and display events go to mEventListener. loadMediationAd checks the
 * placement, parses TopOnConfig from the local extras, registers the custom map for the placement,
 * and then startLoadAd builds and loads a new ATSplashAd. isAdReady, checkAdStatus and show each
 * act on that ad only when it exists.
 */
package com.velrenia.ofm_mediation_adapter.topon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.mediation.OfmAdapterEventListener;
import com.velrenia.mediation.OfmAdapterLoadListener;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;

public class TopOnOfmSplashAdapter extends OfmBaseFormatAdapter implements ATSplashExListener {
    /**
     * Created anew on every load; while it is null, isAdReady is false and show does nothing.
     */
    private ATSplashAd mATSplashAd;
    public TopOnConfig mConfig;
    private String mPlacementId;

    /**
     * Deeplink and download-confirmation callbacks are accepted and ignored.
     */
    @Override
    public void onDeeplinkCallback(ATAdInfo aTAdInfo, boolean z) {
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo aTAdInfo, ATNetworkConfirmInfo aTNetworkConfirmInfo) {
    }

    /**
     * Falls back to TopOnOfmAdInfo.get() when there is no ad or the SDK returns no status.
     */
    public ICacheAdInfo checkAdStatus() {
        if (this.mATSplashAd != null) {
            ATAdStatusInfo status = this.mATSplashAd.checkAdStatus();
            if (status != null) {
                return TopOnOfmAdInfo.from(status.getATTopAdInfo());
            }
        }
        return TopOnOfmAdInfo.get();
    }

    /**
     * Nothing is released; mATSplashAd keeps its reference.
     */
    public void destroy() {
    }

    public void entryAdScenario(String placementId, String scenarioId) {
        ATSplashAd.entryAdScenario(placementId, scenarioId);
    }

    public boolean isAdReady() {
        return this.mATSplashAd != null && this.mATSplashAd.isAdReady();
    }

    public boolean isLoading(Context context, Map<String, Object> map) {
        // "4" selects the ATSplashAd branch in TopOnUtil.isLoading.
        return TopOnUtil.isLoading(context, map, "4");
    }

    public void loadMediationAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, Map<String, Object> customExtra) {
        String mediationPlacementId = getMediationPlacementId();
        if (TextUtils.isEmpty(mediationPlacementId)) {
            if (this.mLoadListener != null) {
                this.mLoadListener.onAdLoadFail("", "TopOn:not set placement in this Splash AD!");
            }
        } else {
            this.mPlacementId = mediationPlacementId;
            this.mConfig = new TopOnConfig();
            // Width and height default to 0 here; only fetchTimeout and defaultConfig are read
            // afterwards.
            this.mConfig.parseLocalData(localExtra, 0, 0);
            // The custom map is registered before the ad is constructed and loaded.
            ATSDK.initPlacementCustomMap(this.mPlacementId, customExtra);
            startLoadAd(context, localExtra);
        }
    }

    private void startLoadAd(Context context, Map<String, Object> localExtra) {
        // A fetchTimeout of 0, from a missing or unparsable key, becomes 5000; for example, "3000"
        // passes 3000.
        this.mATSplashAd = new ATSplashAd(context, this.mPlacementId, this, this.mConfig.fetchTimeout == 0 ? 5000 : this.mConfig.fetchTimeout, this.mConfig.defaultConfig);
        this.mATSplashAd.setLocalExtra(localExtra);
        this.mATSplashAd.loadAd();
    }

    public void onAdClick(ATAdInfo aTAdInfo) {
        if (this.mEventListener != null) {
            this.mEventListener.onAdClick(TopOnOfmAdInfo.from(aTAdInfo));
        }
    }

    public void onAdDismiss(ATAdInfo aTAdInfo, ATSplashAdExtraInfo aTSplashAdExtraInfo) {
        if (this.mEventListener != null) {
            this.mEventListener.onAdClose(TopOnOfmAdInfo.from(aTAdInfo));
        }
    }

    public void onAdLoadTimeout() {
        if (this.mLoadListener != null) {
            this.mLoadListener.onAdLoadTimeout();
        }
    }

    /**
     * Success reports TopOnOfmAdInfo.get() rather than info taken from this ad, and the boolean
     * argument is ignored.
     */
    public void onAdLoaded(boolean z) {
        if (this.mLoadListener != null) {
            this.mLoadListener.onAdLoadSuccess(TopOnOfmAdInfo.get());
        }
    }

    public void onAdShow(ATAdInfo aTAdInfo) {
        TopOnOfmAdInfo adInfo = TopOnOfmAdInfo.from(aTAdInfo);
        if (this.mEventListener != null) {
            this.mEventListener.onAdShow(adInfo);
        }
    }

    public void onNoAdError(AdError adError) {
        if (this.mLoadListener != null) {
            // The error code is passed on as the SDK returns it, together with the full error
            // info.
            this.mLoadListener.onAdLoadFail(adError.getCode(), adError.getFullErrorInfo());
        }
    }

    public void show(Activity activity, ViewGroup viewGroup) {
        if (this.mATSplashAd != null) {
            this.mATSplashAd.show(activity, viewGroup);
        }
    }
}
