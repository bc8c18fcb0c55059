package com.alrebex.out.nativead

interface RXNativeAd {
    fun setRXNativeListener(listener: RXNativeEventListener)
    /** Builds the ad's view on the main thread; the listener hears onRenderSuccess or onRenderFail. */
    fun render()
}
