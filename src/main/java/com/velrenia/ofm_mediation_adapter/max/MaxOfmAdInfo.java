/*
 * Converts a Max ad result into the core ad-info record that the mediation layer reads. The record
 * carries revenue, network, placement, format and creative fields, plus a JSON string built from
 * them. The static factory maps the ad's format display name to a format label and passes every
 * value to the long constructor. That constructor either keeps a supplied JSON string or builds
 * one from the fields it has just set. A null ad gives a bare record carrying only mediation id 4,
 * which the adapters return when no ad is ready.
 */
package com.velrenia.ofm_mediation_adapter.max;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.velrenia.core.api.adinfo.OfmBaseAdInfo;

import org.json.JSONObject;

public class MaxOfmAdInfo extends OfmBaseAdInfo {

    public String mCreativeId;

    public MaxOfmAdInfo(int mediationFirm) {
        super(mediationFirm);
    }

    /**
     * Format names are compared case-insensitively against rewarded, banner and interstitial, and
     * any other format, such as MREC, gets an empty label, which the constructor then leaves out
     * of the JSON.
     */
    public static MaxOfmAdInfo from(MaxAd response) {
        if (response == null) {
            return new MaxOfmAdInfo(4);
        }
        String adFormat = "";
        String responseFormat = response.getFormat().getDisplayName();
        if (MaxAdFormat.REWARDED.getDisplayName().equalsIgnoreCase(responseFormat)) {
            adFormat = "RewardedVideo";
        } else if (MaxAdFormat.BANNER.getDisplayName().equalsIgnoreCase(responseFormat)) {
            adFormat = "Banner";
        } else if (MaxAdFormat.INTERSTITIAL.getDisplayName().equalsIgnoreCase(responseFormat)) {
            adFormat = "Interstitial";
        } else {
            adFormat = "";
        }
        // Currency is always "USD" and the network firm id is always -1, which fails the
        // constructor's greater-than-zero test, so "network_firm_id" never appears. The JSON
        // argument is empty, so the JSON is always built here.
        MaxOfmAdInfo maxOfmAdInfo = new MaxOfmAdInfo(4, response.getRevenue(),"USD",MaxUtil.getCountryCode(), -1, response.getNetworkName(), response.getNetworkPlacement(), adFormat, "", "", response.getCreativeId(), response.getAdUnitId());
        maxOfmAdInfo.setReadyFlag(true);
        return maxOfmAdInfo;
    }

    /**
     * All fields are assigned before the JSON block because the block reads them back. A Throwable
     * from JSONObject.put is swallowed, which leaves mOriginJsonString unset and skips setting
     * mHasFillData.
     */
    public MaxOfmAdInfo(int mediationFirm, double revenue, String currency, String country, int network_firm_id, String network_firm_name, String network_placement_id, String adunit_format, String scenario_id, String pJson, String creativeId,String placementId) {
        super(mediationFirm);
        try {
            mMediationId = mediationFirm;
            this.mRevenue = revenue;
            this.mCurrency = currency;
            this.mCountry = country;
            this.mNetworkFirmId = network_firm_id;
            this.mNetworkFirmName = network_firm_name;
            this.mNetworkPlacementId = network_placement_id;
            this.mMediationAdFormat = adunit_format;
            this.mScenarioId = scenario_id;

            this.mCreativeId = creativeId;
            this.mMediationPlacementId = placementId;

            // Text fields are written only when non-empty, but publisher_revenue is always
            // written, even when it is 0. For example, country "" with revenue 0.002 gives a JSON
            // with no "country" key and "publisher_revenue":0.002.
            if (TextUtils.isEmpty(pJson)) {
                JSONObject json = new JSONObject();

                if (!TextUtils.isEmpty(mCountry)) {
                    json.put("country", mCountry);
                }

                json.put("publisher_revenue", mRevenue);

                if (!TextUtils.isEmpty(mCurrency)) {
                    json.put("currency", mCurrency);
                }

                if (!TextUtils.isEmpty(mNetworkPlacementId)) {
                    json.put("network_placement_id", mNetworkPlacementId);
                }

                if (!TextUtils.isEmpty(mMediationAdFormat)) {
                    json.put("adunit_format", mMediationAdFormat);
                }

                if (!TextUtils.isEmpty(mScenarioId)) {
                    json.put("scenario_id", mScenarioId);
                }

                // Zero and negative ids, including the -1 that from() passes, are left out.
                if (mNetworkFirmId > 0) {
                    json.put("network_firm_id", mNetworkFirmId);
                }

                if (!TextUtils.isEmpty(mNetworkFirmName)) {
                    json.put("network_firm_name", mNetworkFirmName);
                }

                // These three keys are put without an emptiness check, unlike the optional fields
                // above.
                json.put("mediation_id", mMediationId);
                json.put("mediation_placement_id", mMediationPlacementId);
                json.put("creative_id", mCreativeId);

                mOriginJsonString = json.toString();
            } else {
                mOriginJsonString = pJson;
            }

            mHasFillData = true;
        } catch (Throwable e) {
        }
    }



}
