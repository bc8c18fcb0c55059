// Stand-in for OkSpin's GSpace reward query result: the orders waiting for payout.
package com.jalvivik.ok.gp.model;

import java.util.List;

public class GSpaceReward {
    private final List<GSpaceOrder> orders;

    public GSpaceReward(List<GSpaceOrder> orders) {
        this.orders = orders;
    }

    public List<GSpaceOrder> getOrders() {
        return orders;
    }

    public static class GSpaceOrder {
        private final String rewardId;

        public GSpaceOrder(String rewardId) {
            this.rewardId = rewardId;
        }

        public String getRewardId() {
            return rewardId;
        }
    }
}
