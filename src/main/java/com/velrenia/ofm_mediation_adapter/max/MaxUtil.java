package com.velrenia.ofm_mediation_adapter.max;

import com.applovin.sdk.AppLovinSdk;

/**
 * The country AppLovin reports once it is initialized, for the ad info records.
 */
public class MaxUtil {
    private static String sCountryCode = "";

    public static void setCountryCode(AppLovinSdk sdk) {
        if (sdk != null && sdk.getConfiguration() != null) {
            sCountryCode = sdk.getConfiguration().getCountryCode();
        }
    }

    public static String getCountryCode() {
        return sCountryCode;
    }
}
