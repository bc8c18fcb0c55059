package com.alrebex.reward

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.reward.RXRewardVideoEventListener
import com.alrebex.playercommon.business.CommonVideoListener

/**
 * Forwards player events to the public listener, always passing the adInfo fixed at construction.
 */
class RewardVideoEventForwarder(private val adInfo: RXAdInfo): CommonVideoListener() {

    /**
     * Null until set. Events before then still reach super but are not forwarded.
     */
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

    override fun onAdClick(video: OfferVideo?, callback: () -> Unit) {
        super.onAdClick(video, callback)
        eventListener?.onAdClick(adInfo)
    }

    override fun onAdClose(video: OfferVideo?) {
        super.onAdClose(video)
        eventListener?.onAdClose(adInfo)
    }

    override fun onAdShow(video: OfferVideo?) {
        super.onAdShow(video)
        eventListener?.onAdShow(adInfo)
        // After the show is forwarded, the shown offer is removed from the repository.
        RewardVideoRepository.removeCache(video)
    }

    override fun onAdShowFail(video: OfferVideo?, error: RXError) {
        super.onAdShowFail(video, error)
        eventListener?.onAdShowFail(adInfo, error)
        // Cache removal happens only when a video is known; the cache-null paths pass null.
        if (video != null) RewardVideoRepository.removeCache(video)
    }

    /**
     * Forwarded only; super is not called here.
     */
    override fun onRewarded() {
        eventListener?.onRewarded(adInfo)
    }

}
