/*
 * Loads and shows a Max interstitial for the core layer. Max callbacks are forwarded as load
 * success or failure and as show, click, close and play-failure events, each wrapped in
 * MaxOfmAdInfo. loadMediationAd requires an Activity context and a placement id, then startLoadAd
 * creates a MaxInterstitialAd, registers the listener and starts loading. show, isAdReady, destroy
 * and checkAdStatus all act on that instance, and mMaxAd keeps the last loaded ad for status
 * reports.
 */
package com.velrenia.ofm_mediation_adapter.max;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;

public class MaxOfmInterstitialAdapter extends OfmBaseFormatAdapter {
    public static final String TAG = "MaxOfmInterstitialAdapter";
    public MaxInterstitialAd mMaxInterstitialAd;
    public String mAdUnitId;

    public MaxAd mMaxAd;

    @Override
    public void loadMediationAd(Context context, Map<String, Object> serverExtraDataMap, Map<String, Object> localExtraDataMap, Map<String, Object> customExtraDataMap) {

        // The Activity is required because it is passed to the MaxInterstitialAd constructor.
        if(!(context instanceof Activity)){
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFail("", "Max: context must be activity");
            }
            return;
        }

        mAdUnitId = getMediationPlacementId();
        if (TextUtils.isEmpty(mAdUnitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFail("", "Max:not set placement in this Interstitial AD!");
            }
            return;
        }
        MaxOfmInitManager initManager = (MaxOfmInitManager) getInitManager();
        // The SDK instance is passed on unchecked and is null until the init manager has finished.
        AppLovinSdk appLovinSdk = initManager.getAppLovinSdk();
        startLoadAd((Activity) context,appLovinSdk);
    }

    private void startLoadAd(Activity context, final AppLovinSdk appLovinSdk) {
        // Each call creates a new instance and overwrites mMaxInterstitialAd, so later calls act
        // on the newest one.
        mMaxInterstitialAd = new MaxInterstitialAd(mAdUnitId, appLovinSdk, context);
        mMaxInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Kept so that checkAdStatus can describe the loaded ad without waiting for
                // another callback.
                mMaxAd = ad;

                if (mLoadListener != null) {
                    mLoadListener.onAdLoadSuccess(MaxOfmAdInfo.from(ad));
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (mEventListener != null) {
                    mEventListener.onAdShow(MaxOfmAdInfo.from(ad));
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (mEventListener != null) {
                    mEventListener.onAdClose(MaxOfmAdInfo.from(ad));
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (mEventListener != null) {
                    mEventListener.onAdClick(MaxOfmAdInfo.from(ad));
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFail(error.getCode()+"", error.getAdLoadFailureInfo());
                }
            }

            // A display failure is logged and sent to the event listener as a play failure, using
            // the error's message.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(TAG, "onAdDisplayFailed: errorCode: " + error.getCode() + ", adLoadFailureInfo: " + error.getAdLoadFailureInfo());
                if (mEventListener != null) {
                    mEventListener.onAdVideoPlayFail(error.getCode()+"", error.getMessage());
                }
            }
        });
        //Load your first ad
        mMaxInterstitialAd.loadAd();
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // The activity and container are not used. Calling this before a load or after destroy
        // does nothing.
        if (mMaxInterstitialAd != null) {
            mMaxInterstitialAd.showAd();
        }
    }

    @Override
    public boolean isAdReady() {
        // Delegates to the SDK's own readiness check, and returns false when no instance exists.
        if(mMaxInterstitialAd != null){
            return mMaxInterstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void destroy() {
        // The field is nulled so that later show and isAdReady calls become no-ops.
        if (mMaxInterstitialAd != null) {
            mMaxInterstitialAd.destroy();
            mMaxInterstitialAd = null;
        }
    }

    @Override
    public ICacheAdInfo checkAdStatus() {
        // Returns a ready record for the last loaded ad, or the bare record when nothing is ready.
        if (isAdReady()) {
            return MaxOfmAdInfo.from(mMaxAd);
        } else {
            return MaxOfmAdInfo.from(null);
        }
    }
}
