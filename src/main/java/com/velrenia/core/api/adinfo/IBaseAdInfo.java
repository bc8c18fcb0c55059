package com.velrenia.core.api.adinfo;

import com.velrenia.core.track.model.AdRecord;

/**
 * 广告信息: what a network reports about an ad, completed by fillData with the OFM record.
 */
public interface IBaseAdInfo {
    IBaseAdInfo fillData(AdRecord record);

    boolean hasFillData();

    String getOriginJsonString();

    String getOfmPlacementId();

    String getOfmAdFormat();

    int getNetworkFirmId();

    String getNetworkFirmName();

    String getNetworkPlacementId();

    int getMediationId();

    String getMediationPlacementId();

    String getCountry();

    double getRevenue();

    String getCurrency();

    String getScenarioId();
}
