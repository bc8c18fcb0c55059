/*
 * Each view loader builds one OfferAdLoadController with its ad type (95 inter, 91 banner, 92
 * native, 93 splash) and its format name, then loads it. Single-ad formats hand on the first
 * OfferAd.
 */
package com.alrebex.out

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alrebex.core.OfferAdLoadController

/**
 * The loaders of the view formats; subclasses bring the reward video loader.
 */
abstract class RXSdkAdWrapper : RXSdkAd {

    override fun loadInterstitial(unitId: String, bidFloor: Double, adListener: RXSdkAd.RXInterstitialAdListener) {
        OfferAdLoadController(unitId, bidFloor, 95, "inter", 1,
            { info, ads -> adListener.success(info, ads[0]) }, adListener::failure).load()
    }

    override fun loadBanner(context: Context, unitId: String, bidFloor: Double, adListener: RXSdkAd.RXBannerAdListener) {
        OfferAdLoadController(unitId, bidFloor, 91, "banner", 1,
            { info, ads -> adListener.success(info, ads[0]) }, adListener::failure).load()
    }

    override fun loadNative(context: Context, unitId: String, count: Int, bidFloor: Double, adListener: RXSdkAd.RXNativeAdListener) {
        // Native forwards the whole list, capped at count, and wraps its error in a one-element
        // list.
        OfferAdLoadController(unitId, bidFloor, 92, "native", count,
            adListener::success, { info, error -> adListener.failure(info, mutableListOf(error)) }).load()
    }

    /** A server answer after the timeout is dropped; the listener has heard timeout. */
    override fun loadSplash(unitId: String, timeout: Int, bidFloor: Double, adListener: RXSdkAd.RXSplashAdListener) {
        // Shared by the timer and both callbacks, which all run on the main thread: the first to
        // run wins and the rest do nothing.
        var answered = false
        val controller = OfferAdLoadController(unitId, bidFloor, 93, "splash", 1,
            { info, ads -> if (!answered) { answered = true; adListener.success(info, ads[0]) } },
            { info, error -> if (!answered) { answered = true; adListener.failure(info, error) } })
        // A timeout of 0 or less sets no timer.
        if (timeout > 0) {
            Handler(Looper.getMainLooper()).postDelayed({
                // This is a fresh RXAdInfo, so its price stays 0.0.
                if (!answered) { answered = true; adListener.timeout(RXAdInfo(unitId)) }
            }, timeout * 1000L)
        }
        controller.load()
    }
}
