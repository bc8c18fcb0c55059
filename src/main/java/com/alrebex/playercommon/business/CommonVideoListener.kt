/*
 * Reports the life of one video ad (ready, show, progress, pause and resume, click, end card,
 * close and failures) as analytics events. Each event name has a rewarded ("rx_rv_") or
 * interstitial ("rx_inter_") form, chosen by the subclass's isRewardedVideo(). State carries
 * across calls: the last progress value is attached to click, close, pause and resume events, a
 * flag limits notice-URL tracking to one successful pass, and the reward fires once progress
 * passes 80. onVideoReady has to run before progress updates, because it loads the tracking data
 * and fills the quartile checkpoints; without it no quartile events are sent.
 */
package com.alrebex.playercommon.business

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.RXClick
import com.alrebex.click2.bean.ClickableInfo
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.sendAdEvent
import com.alrebex.utils.TrackUtil
import org.json.JSONArray
import org.json.JSONException

abstract class CommonVideoListener {

    /**
     * Holds the last value passed to onProgressChange and stays 0 until the first update.
     */
    private var videoProgress = 0
    private var rewarded = false

    /**
     * Set only after the whole notice URL list has parsed, so a JSON failure leaves it false and
     * the next click tries again.
     */
    private var onceTrackClick = false
    private var videoTrackingBean = VideoTrackingBean()

    /**
     * Remaining quartile checkpoints in ascending order; each one is removed once it has been
     * reported.
     */
    private val trackProgress = ArrayList<Int>()

    private fun getHistoryTimes(unitId:String):Int {
        return RequestTimesRepository.getHistoryTimes(unitId)
    }

    private fun trackClick(video: OfferVideo) {
        if (onceTrackClick) {
            return
        }

        // The notice event is sent on every call that gets past the guard, including calls whose
        // URL list then fails to parse.
        sendAdEvent(if (isRewardedVideo()) "rx_rv_notice" else "rx_inter_notice",
            video.unitId ,
            video.templateId,
            video.offerId,
            video.requestId,
            getHistoryTimes(video.unitId),
            null)

        try {
            // noticeUrl is read as a JSON array of URL strings. An exception partway through
            // leaves the earlier URLs already tracked and the flag unset.
            val jsonArray = JSONArray(video.noticeUrl)
            for (i in 0 until jsonArray.length()) {
                val url = jsonArray.getString(i)
                RXLogUtil.d("on track click $url")
                TrackUtil.trackUrl(url)
            }
            onceTrackClick = true
        } catch (e:JSONException) {
            // malformed url list: nothing is tracked
        }
    }

    private fun trackImpress(video: OfferVideo) {
        try {
            // Impression URLs have no once-guard and are tracked on every onAdShow call.
            val jsonArray = JSONArray(video.impressionUrl)
            for (i in 0 until jsonArray.length()) {
                val url = jsonArray.getString(i)
                RXLogUtil.d("on track impress $url")
                TrackUtil.trackUrl(url)
            }
        } catch (e:JSONException) {
            // malformed url list: nothing is tracked
        }
    }

    /**
     * Same fields as onVideoEvent, but it carries the error message instead of a progress map.
     */
    internal fun onFailEvent(action:String, offerVideo: OfferVideo, message: String?) {
        sendAdEvent(action,
            offerVideo.unitId ,
            offerVideo.templateId,
            offerVideo.offerId,
            offerVideo.requestId,
            RequestTimesRepository.getHistoryTimes(offerVideo.unitId),
            message
            )
    }

    open fun onAdClick(offer:OfferVideo?, callback: (()->Unit)) {
        if (offer == null) {
            return
        }

        // The caller's callback runs when the click jump succeeds or fails; the target outcomes
        // only send events. The notice tracking and click event below run as soon as performClick
        // returns, which may be before any listener method fires.
        val rxClick = RXClick(offer.unitId)
        rxClick.performClick(offer, object : OnClickJumpListener{
            override fun onStart(bean: ClickableInfo) {}

            override fun onClickJumpSuccess(bean: ClickableInfo, result: ClickableInfo.ClickResult?) {
                callback.invoke()

                val action = if (isRewardedVideo()) {
                    "rx_rv_jump_success"
                } else {
                    "rx_inter_jump_success"
                }
                onVideoEvent(action, offer)
            }

            override fun onClickJumpFailure(bean: ClickableInfo, result: ClickableInfo.ClickResult?) {
                callback.invoke()

                val action = if (isRewardedVideo()) {
                    "rx_rv_jump_failure"
                } else {
                    "rx_inter_jump_failure"
                }
                onFailEvent(action, offer, result?.errorMessage)
            }

            override fun onJump2TargetSuccess(bean: ClickableInfo,  result: ClickableInfo.ClickResult?) {
                val action = if (isRewardedVideo()) {
                    "rx_rv_jump_target_succes"
                } else {
                    "rx_inter_jump_target_succes"
                }
                onVideoEvent(action, offer)
            }

            override fun onJump2TargetFailure(bean: ClickableInfo,  result: ClickableInfo.ClickResult?) {
                val action = if (isRewardedVideo()) {
                    "rx_rv_jump_target_failure"
                } else {
                    "rx_inter_jump_target_failure"
                }
                onFailEvent(action, offer, result?.errorMessage)
            }

        })
        trackClick(offer)

        val action = if (isRewardedVideo()) {
            "rx_rv_click"
        } else {
            "rx_inter_click"
        }
        onVideoEvent(action, offer, this.videoProgress)
    }

    open fun onAdClose(offer:OfferVideo?) {
        if (offer == null) {
            return
        }

        videoTrackingBean.upVideoClose()

        val action = if (isRewardedVideo()) {
            "rx_rv_close"
        } else {
            "rx_inter_close"
        }
        onVideoEvent(action, offer, this.videoProgress)
    }

    open fun onAdShow(offer:OfferVideo?) {
        if (offer == null) {
            return
        }
        trackImpress(offer)
        val action = if (isRewardedVideo()) {
            "rx_rv_showsuccess"
        } else {
            "rx_inter_showsuccess"
        }
        onVideoEvent(action, offer)
    }

    /**
     * Unlike the other handlers, a null offer still sends an event, with empty ids and a history
     * count of 0.
     */
    open fun onAdShowFail(offer:OfferVideo?, error: RXError) {
        val action = if (isRewardedVideo()) {
            "rx_rv_showfailure"
        } else {
            "rx_inter_showfailure"
        }
        val unitId = offer?.unitId ?: ""
        val offerId = offer?.offerId ?: ""
        val requestId = offer?.requestId ?: ""
        val templateId = offer?.templateId ?: ""
        // A local unitId is in scope inside run, so getHistoryTimes receives the value set just
        // above; the result is 0 when offer is null.
        val times = offer?.run{  getHistoryTimes(unitId) } ?: 0
        sendAdEvent(action, unitId, templateId, offerId, requestId, times, error.msg)
    }

    fun onEndCardShow(offer:OfferVideo) {
        val action = if (isRewardedVideo()) {
            "rx_rv_endcard"
        } else {
            "rx_inter_endcard"
        }
        onVideoEvent(action, offer)
    }

    fun onProgressChange(offer:OfferVideo?, progress:Int) {
        if (offer == null) {
            return
        }

        RXLogUtil.d("onProgressChange $progress")

        this.videoProgress = progress

        videoTrackingBean.onProgress(this.videoProgress)

        // The test is strictly greater than 80, so 80 gives no reward and 81 does. The flag is
        // never cleared, so this fires once per listener instance.
        if (progress > 80 && !this.rewarded) {
            this.rewarded = true
            onRewarded()
        }

        var hitTarget = -1

        // Picks the first remaining checkpoint at or below progress, so at most one is reported
        // per call. For example, with [25, 50, 75, 100] a jump to 60 reports only 25; a later
        // update to 62 then reports 50.
        for (target in trackProgress) {
            if (progress >= target) {
                hitTarget = target
                break
            }
        }

        // When nothing matched, hitTarget is -1, which is not in the list, so remove returns false
        // and no event is sent.
        if (trackProgress.remove(hitTarget)) {
            RXLogUtil.d("on sdk track video progress $hitTarget")

            val action = if (isRewardedVideo()) {
                "rx_rv_showprogress"
            } else {
                "rx_inter_showprogress"
            }
            onVideoEvent(action, offer, hitTarget)
        }
    }

    /**
     * Called once from onProgressChange, the first time progress passes 80.
     */
    open fun onRewarded() {
        // nothing
    }

    abstract fun isRewardedVideo():Boolean

    fun onVideoEvent(event: String, offerVideo: OfferVideo?, progress:Int? = null) {
        if(offerVideo == null) {
            return
        }
        // The progress key is added only when given, so events without progress carry an empty
        // map.
        val extMap = mutableMapOf<String, Any>()
        if (progress != null) {
            extMap["progress"] = progress
        }
        sendAdEvent(event, offerVideo.unitId, offerVideo.templateId, offerVideo.offerId, offerVideo.requestId, getHistoryTimes(offerVideo.unitId), extMap)
    }

    fun onVideoPause(offerVideo: OfferVideo?) {
        if(offerVideo == null) {
            return
        }
        RXLogUtil.d("onVideoPause")
        val action = if (isRewardedVideo()) {
            "rx_rv_pause"
        } else {
            "rx_inter_pause"
        }
        onVideoEvent(action, offerVideo, this.videoProgress)
    }

    fun onVideoReady(offer: OfferVideo?) {
        if (offer == null) {
            return
        }

        // Replaces the tracking bean with one built from this offer's adTracking; anything
        // recorded in the previous bean is dropped.
        this.videoTrackingBean = VideoTrackingBean.fromJson(offer.adTracking)
        this.videoTrackingBean.upVideoLoaded()

        trackProgress.also {
            // Refilled so a reused listener reports quartiles for the new video; rewarded and
            // onceTrackClick are not reset here.
            it.clear()
            it.addAll(listOf(25, 50, 75, 100))
        }
    }

    fun onVideoResume(offerVideo: OfferVideo?) {
        if(offerVideo == null) {
            return
        }
        RXLogUtil.d("onVideoResume")
        val action = if (isRewardedVideo()) {
            "rx_rv_resume"
        } else {
            "rx_inter_resume"
        }
        onVideoEvent(action, offerVideo, this.videoProgress)
    }
}
