/*
 * Entry point for loading reward videos: each call builds a new RewardVideoController for the unit
 * and starts its load. The one-argument form uses 0.0 as customRewardCount.
 */
package com.alrebex.reward

import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper

class SdkRewardVideoLoader : RXSdkAdWrapper() {

    override fun loadRewardVideo(unitId: String, adListener: RXSdkAd.RXRewardVideoAdListener) {
        loadRewardVideo(unitId, 0.0, adListener)
    }

    override fun loadRewardVideo(unitId: String, customRewardCount: Double, adListener: RXSdkAd.RXRewardVideoAdListener) {
        RewardVideoController(unitId, customRewardCount, adListener).load()
    }

}
