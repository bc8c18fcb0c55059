/*
 * The ad info every network adapter fills in. fillData adds the OFM placement id and format from
 * the load's AdRecord.
 */
package com.velrenia.core.api.adinfo;

import com.velrenia.core.track.model.AdRecord;

public class OfmBaseAdInfo implements IAdInfo, IFilledAdInfo, ICacheAdInfo {
    protected int mMediationId;
    protected double mRevenue;
    protected String mCurrency;
    protected String mCountry;
    protected int mNetworkFirmId;
    protected String mNetworkFirmName;
    protected String mNetworkPlacementId;
    protected String mMediationAdFormat;
    protected String mScenarioId;
    protected String mMediationPlacementId;
    protected String mOriginJsonString;
    protected boolean mHasFillData;
    protected boolean mReadyFlag;
    protected String mOfmPlacementId;
    protected String mOfmAdFormat;

    public OfmBaseAdInfo(int mediationFirm) {
        this.mMediationId = mediationFirm;
    }

    public void setReadyFlag(boolean readyFlag) {
        this.mReadyFlag = readyFlag;
    }

    @Override
    public IBaseAdInfo fillData(AdRecord record) {
        if (record != null) {
            mOfmPlacementId = record.getAdSlotId();
            mOfmAdFormat = record.getAdType();
        }
        return this;
    }

    @Override
    public boolean isReadyFlag() {
        return mReadyFlag;
    }

    @Override
    public boolean hasFillData() {
        return mHasFillData;
    }

    @Override
    public String getOriginJsonString() {
        return mOriginJsonString;
    }

    @Override
    public String getOfmPlacementId() {
        return mOfmPlacementId;
    }

    @Override
    public String getOfmAdFormat() {
        return mOfmAdFormat;
    }

    @Override
    public int getNetworkFirmId() {
        return mNetworkFirmId;
    }

    @Override
    public String getNetworkFirmName() {
        return mNetworkFirmName;
    }

    @Override
    public String getNetworkPlacementId() {
        return mNetworkPlacementId;
    }

    @Override
    public int getMediationId() {
        return mMediationId;
    }

    @Override
    public String getMediationPlacementId() {
        return mMediationPlacementId;
    }

    @Override
    public String getCountry() {
        return mCountry;
    }

    @Override
    public double getRevenue() {
        return mRevenue;
    }

    @Override
    public String getCurrency() {
        return mCurrency;
    }

    @Override
    public String getScenarioId() {
        return mScenarioId;
    }
}
