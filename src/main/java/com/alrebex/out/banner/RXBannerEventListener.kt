/*
 * render hands the view to onRenderSuccess; in OfferAd, onAdShow follows only once that view is
 * attached.
 */
package com.alrebex.out.banner

import android.view.View
import com.alrebex.RXError
import com.alrebex.out.RXAdInfo

interface RXBannerEventListener {
    fun onAdShow(pAdInfo: RXAdInfo)
    fun onAdClick(pAdInfo: RXAdInfo)
    fun onAdClose(pAdInfo: RXAdInfo)
    fun onRenderSuccess(pView: View)
    fun onRenderFail(pAdInfo: RXAdInfo, pError: RXError)
}
