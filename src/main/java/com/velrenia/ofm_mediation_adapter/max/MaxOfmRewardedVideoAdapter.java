/*
 * Adapts a rewarded ad from the AppLovin SDK to the OfmBaseFormatAdapter contract. loadMediationAd
 * checks the context and the placement, sets the user identifier on the SDK taken from
 * MaxOfmInitManager, then startLoadAd gets a MaxOfmRewardedAd through getInstance and loads it
 * with a listener that passes only load results to mLoadListener. show registers a second listener
 * that passes display-time events to mEventListener. isAdReady and checkAdStatus depend on
 * mMaxOfmRewardedAd, which destroy clears.
 */
package com.velrenia.ofm_mediation_adapter.max;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.mediation.OfmAdapterLoadListener;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.Map;

/**
 * @name max-激励视频
 */
public class MaxOfmRewardedVideoAdapter extends OfmBaseFormatAdapter {

    public static final String TAG = "MaxOfmRewardedVideoAdapter";
    /**
     * Set from getMediationPlacementId in loadMediationAd before startLoadAd reads it as the key
     * for getInstance.
     */
    public String mAdUnitId;
    /**
     * The ad handed to onAdLoaded; checkAdStatus wraps it only while isAdReady is true.
     */
    public MaxAd mMaxAd;
    /**
     * Null before the first load and after destroy; in that state isAdReady returns false and show
     * does nothing.
     */
    public MaxOfmRewardedAd mMaxOfmRewardedAd;

    /**
     * The load listener handles only load outcomes; its display callbacks stay empty because show
     * supplies its own listener for those.
     */
    private void startLoadAd(Activity activity, AppLovinSdk appLovinSdk) {
        mMaxOfmRewardedAd = MaxOfmRewardedAd.getInstance(mAdUnitId, appLovinSdk, activity);
        mMaxOfmRewardedAd.load(new MaxRewardedAdListener() {

            @Override
            public final void onRewardedVideoStarted(MaxAd maxAd) {
            }

            @Override
            public final void onRewardedVideoCompleted(MaxAd maxAd) {
            }

            @Override
            public final void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public final void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public final void onAdHidden(MaxAd maxAd) {
            }

            @Override
            public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            }

            @Override
            public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            }

            @Override
            public final void onAdLoaded(MaxAd maxAd) {
                // Stored before the listener is notified, so a checkAdStatus call made from
                // onAdLoadSuccess already sees it.
                mMaxAd = maxAd;
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadSuccess(MaxOfmAdInfo.from(mMaxAd));
                }
            }

            @Override
            public final void onAdLoadFailed(String adUnitId, MaxError error) {
                if (mLoadListener != null) {
                    // The numeric code becomes a String by concatenation with "", and the detail
                    // comes from getAdLoadFailureInfo.
                    mLoadListener.onAdLoadFail("" + error.getCode(), error.getAdLoadFailureInfo());
                }
            }
        });
    }

    /**
     * Returns info built from the loaded ad when the ad is ready, otherwise info built from null.
     */
    @Override
    public ICacheAdInfo checkAdStatus() {
        if (isAdReady()) {
            return MaxOfmAdInfo.from(mMaxAd);
        }
        return MaxOfmAdInfo.from(null);
    }

    @Override
    public void destroy() {
        // Only the ad object reference is dropped; mMaxAd stays set, but isAdReady now returns
        // false, so checkAdStatus no longer uses it.
        mMaxOfmRewardedAd = null;
    }

    @Override
    public boolean isAdReady() {
        if (mMaxOfmRewardedAd != null) {
            return mMaxOfmRewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void loadMediationAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, Map<String, Object> customExtras) {
        // The context is later cast and passed to getInstance as an Activity; any other context
        // fails at once with an empty error code.
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFail("", "Max: context must be activity");
            }
            return;
        }
        mAdUnitId = getMediationPlacementId();
        // A null or empty placement also stops here, before the init manager is touched.
        if (TextUtils.isEmpty(mAdUnitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFail("", "Max:not set placement in this RewardedVideo AD!");
            }
            return;
        }
        // The cast requires the init manager to be a MaxOfmInitManager; its SDK instance is used
        // both for the user id and for loading.
        MaxOfmInitManager maxOfmInitManager = (MaxOfmInitManager) getInitManager();
        AppLovinSdk appLovinSdk = maxOfmInitManager.getAppLovinSdk();
        if (localExtras != null) {
            // A missing "user_id" key makes toString throw on null; that and any other failure is
            // swallowed, and loading goes ahead without a user identifier.
            try {
                appLovinSdk.setUserIdentifier(localExtras.get("user_id").toString());
            } catch (Throwable unused) {
            }
        }
        startLoadAd((Activity) context, appLovinSdk);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // With no ad object, show returns without calling any listener.
        if (mMaxOfmRewardedAd != null) {
            mMaxOfmRewardedAd.show(new MaxRewardedAdListener() {

                @Override
                public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
                }

                @Override
                public final void onAdLoaded(MaxAd maxAd) {
                }

                @Override
                public final void onAdDisplayed(MaxAd maxAd) {
                    // Display is reported as video start; onRewardedVideoStarted is left empty, so
                    // a start is reported only once.
                    if (mEventListener != null) {
                        mEventListener.onAdVideoStart(MaxOfmAdInfo.from(maxAd));
                    }
                }

                @Override
                public final void onRewardedVideoStarted(MaxAd maxAd) {
                }

                @Override
                public final void onAdClicked(MaxAd maxAd) {
                    if (mEventListener != null) {
                        mEventListener.onAdClick(MaxOfmAdInfo.from(maxAd));
                    }
                }

                @Override
                public final void onAdHidden(MaxAd maxAd) {
                    if (mEventListener != null) {
                        mEventListener.onAdClose(MaxOfmAdInfo.from(maxAd));
                    }
                }

                @Override
                public final void onRewardedVideoCompleted(MaxAd maxAd) {
                    // Completion of the video is reported as video end, separate from the reward
                    // callback below.
                    if (mEventListener != null) {
                        mEventListener.onAdVideoEnd(MaxOfmAdInfo.from(maxAd));
                    }
                }

                @Override
                public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    if (mEventListener != null) {
                        mEventListener.onAdReward(MaxOfmAdInfo.from(maxAd));
                    }
                }

                @Override
                public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    // The failure is logged with its load-failure info, but the listener receives
                    // the code and getMessage instead.
                    Log.e(TAG,"onAdDisplayFailed: errorCode: "+maxError.getCode()+", adLoadFailureInfo: "+maxError.getAdLoadFailureInfo());
                    if (mEventListener != null) {
                        mEventListener.onAdVideoPlayFail("" + maxError.getCode(), maxError.getMessage());
                    }
                }
            });
        }
    }
}
