// Stand-in for TopOn (AnyThink): a banner view; here only its placement's status is asked.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdStatusInfo;

public class ATBannerView extends FrameLayout {
    private String placementId;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATAdStatusInfo.of(placementId);
    }
}
