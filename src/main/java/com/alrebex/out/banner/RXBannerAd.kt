package com.alrebex.out.banner

interface RXBannerAd {
    fun setRXBannerListener(listener: RXBannerEventListener)
    /** Builds the ad's view on the main thread; the listener hears onRenderSuccess or onRenderFail. */
    fun render()
}
