// Stand-in for TopOn (AnyThink): receives a custom adapter's client-side bid.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBidResult(ATBiddingResult result);
}
