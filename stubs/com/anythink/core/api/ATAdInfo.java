// Stand-in for TopOn (AnyThink): the placement an ad event belongs to, and the network ad of the account that filled it.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    // The placement's line of the account: its id, the network, that network's placement id, the eCPM in USD.
    private final String[] fill;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
        String[] fill = ATSDK.fillOf(placementId);
        this.fill = fill != null ? fill : new String[] {placementId, null, null, "0"};
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getNetworkName() {
        return fill[1];
    }

    public String getNetworkPlacementId() {
        return fill[2];
    }

    // What this show pays, in USD: the eCPM over a thousand.
    public double getPublisherRevenue() {
        return Double.parseDouble(fill[3]) / 1000;
    }
}
