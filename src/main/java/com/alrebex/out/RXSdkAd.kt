/*
 * Each loader takes a unit id and a listener that hears success with the loaded ad or failure with
 * an RXError, both together with the unit's RXAdInfo. bidFloor goes into the ad request.
 */
package com.alrebex.out

import android.content.Context
import com.alrebex.RXError
import com.alrebex.out.banner.RXBannerAd
import com.alrebex.out.interstitial.RXInterstitialAd
import com.alrebex.out.nativead.RXNativeAd
import com.alrebex.out.reward.RXRewardVideoAd
import com.alrebex.out.splash.RXSplashAd

/**
 * The SDK's loaders, one per format. Each listener hears once per load.
 */
interface RXSdkAd {

    fun loadRewardVideo(unitId: String, adListener: RXRewardVideoAdListener)

    fun loadRewardVideo(unitId: String, customRewardCount: Double, adListener: RXRewardVideoAdListener)

    fun loadInterstitial(unitId: String, bidFloor: Double, adListener: RXInterstitialAdListener)

    fun loadBanner(context: Context, unitId: String, bidFloor: Double, adListener: RXBannerAdListener)

    /**
     * count is the most native ads success can carry; fewer come when the server offers fewer.
     */
    fun loadNative(context: Context, unitId: String, count: Int, bidFloor: Double, adListener: RXNativeAdListener)

    /** timeout is in seconds; 0 waits for the server. */
    fun loadSplash(unitId: String, timeout: Int, bidFloor: Double, adListener: RXSplashAdListener)

    interface RXRewardVideoAdListener {
        fun success(adInfo: RXAdInfo, rewardVideoAd: RXRewardVideoAd)
        fun failure(adInfo: RXAdInfo, error: RXError)
    }

    interface RXInterstitialAdListener {
        fun success(adInfo: RXAdInfo, interAd: RXInterstitialAd)
        fun failure(adInfo: RXAdInfo, error: RXError)
    }

    interface RXBannerAdListener {
        fun success(adInfo: RXAdInfo, bannerAd: RXBannerAd)
        fun failure(adInfo: RXAdInfo, error: RXError)
    }

    interface RXNativeAdListener {
        fun success(adInfo: RXAdInfo, nativeAdList: List<RXNativeAd>)
        /**
         * In RXSdkAdWrapper this list holds the single error of the failed load.
         */
        fun failure(adInfo: RXAdInfo, errorList: MutableList<RXError>)
    }

    interface RXSplashAdListener {
        /**
         * In RXSdkAdWrapper, timeout is heard instead of success or failure when the timeout
         * seconds pass before the answer arrives.
         */
        fun timeout(adInfo: RXAdInfo)
        fun success(adInfo: RXAdInfo, splashAd: RXSplashAd)
        fun failure(adInfo: RXAdInfo, error: RXError)
    }
}
