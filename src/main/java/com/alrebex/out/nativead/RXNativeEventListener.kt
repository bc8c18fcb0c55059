/*
 * As with the banner, render hands over the view, and in OfferAd onAdShow waits until that view is
 * attached.
 */
package com.alrebex.out.nativead

import android.view.View
import com.alrebex.RXError
import com.alrebex.out.RXAdInfo

interface RXNativeEventListener {
    fun onAdShow(pAdInfo: RXAdInfo)
    fun onAdClick(pAdInfo: RXAdInfo)
    fun onAdClose(pAdInfo: RXAdInfo)
    fun onRenderSuccess(pView: View)
    fun onRenderFail(pAdInfo: RXAdInfo, pError: RXError)
}
