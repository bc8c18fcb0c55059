// Stand-in for AppLovin MAX: an ad that the stand-in SDK served for an ad unit, with no network behind it.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdk;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    // What this show pays: the revenue of one show from its ad unit in the account.
    public double getRevenue() {
        return AppLovinSdk.revenueOf(adUnitId);
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public String getCreativeId() {
        return "";
    }
}
