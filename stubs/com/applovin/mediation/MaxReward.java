// Stand-in for AppLovin MAX: the reward handed to onUserRewarded (no label or amount here).
package com.applovin.mediation;

public class MaxReward {
}
