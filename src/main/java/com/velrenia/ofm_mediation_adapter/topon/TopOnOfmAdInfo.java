package com.velrenia.ofm_mediation_adapter.topon;

import com.anythink.core.api.ATAdInfo;
import com.velrenia.core.api.adinfo.OfmBaseAdInfo;

/**
 * TopOn's ad info as the core reads it. get() is the bare record of no ad; from(null) is the same.
 */
public class TopOnOfmAdInfo extends OfmBaseAdInfo {
    public static final int MEDIATION_ID = 1;

    public TopOnOfmAdInfo() {
        super(MEDIATION_ID);
    }

    public static TopOnOfmAdInfo get() {
        return new TopOnOfmAdInfo();
    }

    public static TopOnOfmAdInfo from(ATAdInfo atAdInfo) {
        TopOnOfmAdInfo info = new TopOnOfmAdInfo();
        if (atAdInfo != null) {
            info.mMediationPlacementId = atAdInfo.getTopOnPlacementId();
            info.mNetworkFirmName = atAdInfo.getNetworkName();
            info.mNetworkPlacementId = atAdInfo.getNetworkPlacementId();
            info.mRevenue = atAdInfo.getPublisherRevenue();
            info.mHasFillData = true;
            info.setReadyFlag(true);
        }
        return info;
    }
}
