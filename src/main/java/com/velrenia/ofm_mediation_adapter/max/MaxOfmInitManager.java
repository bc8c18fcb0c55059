/*
 * Initializes the AppLovin SDK once for the Max adapters and hands the initialized instance to
 * them through getAppLovinSdk. setCustomMaps and setLogDebug record the user id, privacy flags and
 * logging choice, which initSDK applies when it creates the instance. initSDK queues each caller's
 * listener under mLock, reads sdk_key from the server map and starts the SDK. When the SDK reports
 * that it is initialized, the instance is stored and callbackResult reports the outcome. hasInit
 * needs both status 2 and a stored instance.
 */
package com.velrenia.ofm_mediation_adapter.max;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.velrenia.mediation.OfmAdapterInitListener;
import com.velrenia.mediation.OfmBaseInitAdapter;

import java.util.Map;

public class MaxOfmInitManager extends OfmBaseInitAdapter {

    private static final String TAG = "MaxOfmInitManager";

    private AppLovinSdk mAppLovinSdk;


    public String mUserId;
    public boolean mIsLogDebug;


    @Override
    public void setLogDebug(boolean logDebug) {
        this.mIsLogDebug = logDebug;
        if (mAppLovinSdk != null) mAppLovinSdk.getSettings().setVerboseLogging(logDebug);
    }

    @Override
    public void setCustomMaps(Context context, Map<String, Object> localMapForUser, Map<String, Object> localMapForConsent) {
        if (localMapForUser.containsKey("user_id") && localMapForUser.get("user_id") instanceof String) {
            mUserId = localMapForUser.get("user_id").toString();
        }

        if (localMapForConsent.containsKey("app_gdpr_switch") && localMapForConsent.get("app_gdpr_switch") instanceof Boolean) {
            AppLovinPrivacySettings.setHasUserConsent((Boolean)localMapForConsent.get("app_gdpr_switch"), context);
        }

        if (localMapForConsent.containsKey("app_coppa_switch") && localMapForConsent.get("app_coppa_switch") instanceof Boolean) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser((Boolean)localMapForConsent.get("app_coppa_switch"), context);
        }

        if (localMapForConsent.containsKey("app_ccpa_switch") && localMapForConsent.get("app_ccpa_switch") instanceof Boolean) {
            AppLovinPrivacySettings.setDoNotSell((Boolean)localMapForConsent.get("app_ccpa_switch"), context);
        }
    }

    @Override
    public boolean hasInit() {
        return mInitStatus.get() == 2 && mAppLovinSdk != null;
    }

    @Override
    public void initSDK(final Context context, Map<String, Object> serverMap, OfmAdapterInitListener mediationListener) {
        // When init is already done, the listener is answered directly and is never queued; a null
        // listener is tolerated.
        if (hasInit()) {
            if (mediationListener != null){
                mediationListener.mediationSDKInitSuccess();
            }
            return;
        }

        // Every caller's listener is queued, but while status is 1 the caller returns and waits
        // for callbackResult from the run already in progress.
        synchronized (mLock) {
            mInitListeners.add(mediationListener);
            if (mInitStatus.get() == 1) return;
            mInitStatus.set(1);
        }

        String sdkKey = "";
        try {
            // A missing or non-String key leaves the key empty, and initialization then fails
            // through callbackResult.
            sdkKey = (String) serverMap.get("sdk_key");
        }catch (Throwable e){
        }

        if(TextUtils.isEmpty(sdkKey)){
            callbackResult(false, "Max: sdk_key can not be empty");
            return;
        }

        Context applicationContext = context.getApplicationContext();

        final AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(applicationContext), context);
        if (!TextUtils.isEmpty(mUserId)) {
            appLovinSdk.setUserIdentifier(mUserId);
        }

        appLovinSdk.getSettings().setVerboseLogging(mIsLogDebug);

        // Set mediation provider value before initializing SDK
        appLovinSdk.setMediationProvider("max");
        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // The instance is stored only here, so getAppLovinSdk returns null until the SDK
                // finishes. The country code is set before success is reported, so later ad-info
                // records can carry it.
                mAppLovinSdk = appLovinSdk;
                MaxUtil.setCountryCode(mAppLovinSdk);
                callbackResult(true, "");
            }
        });
    }

    private static final MaxOfmInitManager sInstance = new MaxOfmInitManager();

    private MaxOfmInitManager() {
    }

    public static MaxOfmInitManager getInstance() {
        return sInstance;
    }

    public AppLovinSdk getAppLovinSdk() {
        return mAppLovinSdk;
    }

    @Override
    public void setPersonalizedAdState(int state) {
    }
}
