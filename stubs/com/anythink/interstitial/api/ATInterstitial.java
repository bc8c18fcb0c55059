// Stand-in for TopOn (AnyThink): an interstitial; here only its placement's status is asked.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;

public class ATInterstitial {
    private final String placementId;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATAdStatusInfo.of(placementId);
    }
}
