// Stand-in for the Adjust SDK: where an install came from.
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String costType;
    public Double costAmount;
    public String costCurrency;
    public String fbInstallReferrer;
}
