// Stand-in for TopOn (AnyThink): a rewarded video; here only its placement's status is asked.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;

public class ATRewardVideoAd {
    private final String placementId;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATAdStatusInfo.of(placementId);
    }
}
