// Stand-in for TopOn (AnyThink): a native placement; here only its status is asked.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;

public class ATNative {
    private final String placementId;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATAdStatusInfo.of(placementId);
    }
}
