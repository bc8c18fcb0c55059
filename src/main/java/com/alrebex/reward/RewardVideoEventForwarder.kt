/*
 * Bridges player callbacks to the publisher's RXRewardVideoEventListener. Each override first lets
 * CommonVideoListener do its own handling, then passes the fixed adInfo to the listener if one has
 * been set. Events that arrive before setEventListener therefore reach only the base class. The
 * report methods send the close-dialog analytics events through onVideoEvent.
 */
package com.alrebex.reward

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.reward.RXRewardVideoEventListener
import com.alrebex.playercommon.business.CommonVideoListener

class RewardVideoEventForwarder(private val adInfo: RXAdInfo): CommonVideoListener() {

    private var eventListener: RXRewardVideoEventListener? = null

    fun setEventListener(listener: RXRewardVideoEventListener) {
        eventListener = listener
    }

    fun reportCloseCancel(offer: OfferVideo?) {
        onVideoEvent("rx_rv_close_cancle", offer)
    }

    fun reportCloseConfirm(offer: OfferVideo?) {
        onVideoEvent("rx_rv_close_confirm", offer)
    }

    fun reportCloseDialog(offer: OfferVideo?) {
        onVideoEvent("rx_rv_close_dialog", offer)
    }

    override fun isRewardedVideo(): Boolean {
        return true
    }

    override fun onAdClick(offer: OfferVideo?, callback: () -> Unit) {
        super.onAdClick(offer, callback)
        eventListener?.onAdClick(adInfo)
    }

    override fun onAdClose(offer: OfferVideo?) {
        super.onAdClose(offer)
        eventListener?.onAdClose(adInfo)
    }

    override fun onAdShow(offer: OfferVideo?) {
        super.onAdShow(offer)
        eventListener?.onAdShow(adInfo)
        // The cached offer is removed once it has been shown.
        RewardVideoRepository.removeCache(offer)
    }

    override fun onAdShowFail(offer: OfferVideo?, error: RXError) {
        super.onAdShowFail(offer, error)
        eventListener?.onAdShowFail(adInfo, error)
        // Callers in this package pass a null offer, and then nothing is removed.
        if (offer != null) RewardVideoRepository.removeCache(offer)
    }

    /**
     * Unlike the other overrides, this one does not call the base implementation.
     */
    override fun onRewarded() {
        eventListener?.onRewarded(adInfo)
    }

}
