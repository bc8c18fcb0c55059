/*
 * Public reward video ad for one unit. isReady and show both run checkReady, which reads the
 * cached offer from RewardVideoRepository and asks RoulaxExoManager whether its video is cached,
 * and both then report analytics events. show also launches RXRewardVideoActivity. The publisher's
 * listener sits in a RewardVideoEventForwarder that the activity uses for playback events. The
 * dialog text set here is read by the activity when it builds the close prompt.
 */
package com.alrebex.reward

import android.content.Intent
import com.alrebex.RContext
import com.alrebex.RXError
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.core.AdStrategyController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.reward.RXRewardVideoAd
import com.alrebex.out.reward.RXRewardVideoEventListener
import com.alrebex.playercommon.business.RoulaxExoManager
import com.alrebex.tools.eventagent.sendAdEvent
import java.util.HashMap

/**
 * Registers itself under unitId so RXRewardVideoActivity can find it. release() undoes the
 * registration while it is still the unit's.
 */
class RewardVideoAdController(
    unitId: String,
    private val callbackInfo: RXAdInfo
): AdStrategyController(unitId), RXRewardVideoAd {

    private var dialogText: String? = null

    init {
        RewardControllerRegistry.register(unitId, this)
    }

    private val videoListener = RewardVideoEventForwarder(callbackInfo)

    override fun getAdType(): Int {
        return 94
    }

    /**
     * Sends the rx_rv_isReady event as a side effect on every call.
     */
    override fun isReady(): Boolean {
        return checkReady { ready, requestId, offerId, reason ->
            sendReadyEvent(false, offerId, requestId, ready, reason)
        }
    }

    override fun show() {
        checkReady { ready, requestId, offerId, reason ->
            val templateId = getTemplate().getTemplateId().toString()
            // Sent on every show call, before the readiness result is acted on.
            sendAdEvent("rx_show_rv", unitId, templateId,
                offerId, requestId, getHistoricTimes())

            sendReadyEvent(true, offerId, requestId, ready, reason)

            if (ready) {
                val context = RContext.getInstance().context
                val intent = Intent(
                    context,
                    RXRewardVideoActivity::class.java
                )
                // The context comes from RContext rather than from an activity, and starting an
                // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The activity reads this extra to find the cached offer and this controller in
                // the registry.
                intent.putExtra("unit_id", unitId)
                context.startActivity(intent)

                // Sent right after the start request, before the activity has shown anything.
                sendAdEvent("rx_show_rv_success", unitId, templateId,
                    offerId, requestId, getHistoricTimes())
            } else {
                // Both not-ready cases, no cached record or a video that is not cached yet, reach
                // the listener as CACHE_NULL. The exact cause goes only into the reason of the
                // failure event.
                videoListener.onAdShowFail(null, RXError.CACHE_NULL)

                sendAdEvent("rx_show_rv_failure", unitId, templateId,
                    offerId, requestId, getHistoricTimes(), reason)
            }
        }

    }

    override fun setAlertDialogText(text: String) {
        // Writes the same field as setDialogText, which also accepts null so the layout's own text
        // is kept.
        this.dialogText = text
    }

    override fun setRewardVideoEventListener(listener: RXRewardVideoEventListener) {
        this.videoListener.setEventListener(listener)
    }

    override fun release() {
        // Only its own registration: a controller loaded for the unit since stays registered.
        if (RewardControllerRegistry.getController(unitId) === this) RewardControllerRegistry.unregister(unitId)
    }

    fun getDialogText(): String? {
        return dialogText
    }

    fun setDialogText(text: String?) {
        this.dialogText = text
    }

    fun getAdInfo(): RXAdInfo {
        return callbackInfo
    }

    fun getVideoListener(): RewardVideoEventForwarder {
        return this.videoListener
    }

    /**
     * The callback runs exactly once, before the result is returned. No record gives false with
     * empty ids and reason "cache ad is null". A record whose video is not cached gives false with
     * its ids and "video source not ready". A cached video gives true with an empty reason.
     */
    private fun checkReady(callback: (isReady: Boolean, requestId: String,
                       offerId: String, reason: String) -> Unit): Boolean {
        var isReady = false
        var requestId = ""
        var offerId = ""
        var reason = "cache ad is null"

        val rewardVideo = RewardVideoRepository.getRewardVideoByUnitId(unitId)
        if (rewardVideo != null) {
            requestId = rewardVideo.requestId
            offerId = rewardVideo.offerId

            if (RoulaxExoManager.isCached(RContext.getInstance().context, rewardVideo.videoUrl)) {
                isReady = true
                reason = ""
            } else {
                reason = "video source not ready"
            }
        }

        callback(isReady, requestId, offerId, reason)

        return isReady
    }

    private fun sendReadyEvent(isSdk: Boolean, offerId: String, requestId: String,
                               isReady: Boolean, reason: String) {
        // show sends the sdk variant and isReady sends the other.
        val event = if (isSdk) "rx_rv_sdk_isReady" else "rx_rv_isReady"
        val extra = HashMap<String, Any>()
        extra["isReady"] = isReady
        // The reason is empty only when the ad is ready, so it is attached only to not-ready
        // results.
        if (reason.isNotEmpty()) {
            extra["reason"] = reason
        }

        sendAdEvent(event, unitId,
            getTemplate().getTemplateId().toString(), offerId, requestId, getHistoricTimes(), extra)
    }
}
