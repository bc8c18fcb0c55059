/*
 * In OfferAd, the ad stays ready until it is first shown or released.
 */
package com.alrebex.out.interstitial

interface RXInterstitialAd {
    fun isReady(): Boolean
    fun show()
    fun setInterstitialEventListener(listener: RXInterstitialEventListener)
    fun release()
}
