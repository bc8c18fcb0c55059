/*
 * Loads a reward video ad for one unit, either from a stored offer whose age is still within the
 * unit's cache time or from the server through the base class's requestFromServer. Server replies
 * arrive in onRequestSuccess or onRequestFail; a usable offer is stored and passed to
 * handleVideoOffer, which reports success only once the video file is in the player manager's
 * cache. Load state is 3 while loading, 1 on success and 2 on failure, and each stage sends an
 * analytics event tagged with the request id made in load. On success the listener gets the one
 * shared controller, registered in RewardControllerRegistry under this unit id.
 */
package com.alrebex.reward

import com.alrebex.RContext
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferRewardVideo
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.core.BaseAdLoadController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.playercommon.business.RoulaxExoManager
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.sendAdEvent

import org.json.JSONArray

class RewardVideoController(
    private val adUnitId: String,
    bidFloor: Double,
    private val adListener: RXSdkAd.RXRewardVideoAdListener
) : BaseAdLoadController(adUnitId, bidFloor) {

    private val rxAdInfo = RXAdInfo(adUnitId)
    /**
     * Built once, on first use, so every successful load hands the listener the same controller
     * instance, registered again in case it was released since.
     */
    private val rewardVideoAdController by lazy { RewardVideoAdController(adUnitId, rxAdInfo) }
    /**
     * Empty until the first load; replaced on every load and read by every event and offer of that
     * attempt, including later download callbacks.
     */
    private var requestId = ""
    private fun getController(): RewardVideoAdController {
        return rewardVideoAdController.also { RewardControllerRegistry.register(adUnitId, it) }
    }

    override fun getAdType(): Int {
        return 94
    }

    override fun load() {
        super.load()
        requestId = generateRequestId()
        sendAdEvent(
            "rx_load_rv",
            adUnitId,
            template.templateId.toString(),
            "",
            requestId,
            getHistoricTimes()
        )
        // The rx_load_rv event is already sent before this check, so an uninitialized SDK logs a
        // load followed by a failure, and the load state is left unchanged.
        if (!RXSDK.isInitialized()) {
            adListener.failure(rxAdInfo, RXError.NOT_INITIALIZED)
            sendAdEvent(
                "rx_load_rv_failure",
                adUnitId,
                template.templateId.toString(),
                template.templateId.toString(),
                requestId,
                getHistoricTimes(),
                "sdk not init"
            )
            return
        }

        RXLogUtil.d("reward video begin load")
        // 3: a request is already in progress
        if (this.loadState == 3) {
            // Overlapping loads are rejected without changing state, so the request already
            // running still finishes and reports its own outcome.
            adListener.failure(rxAdInfo, RXError.AD_REQUESTING)
            sendAdEvent(
                "rx_load_rv_failure",
                adUnitId,
                template.templateId.toString(),
                template.templateId.toString(),
                requestId, getHistoricTimes(),
                "current requesting"
            )
            return
        }

        // Set before any cache or network work, so a second load arriving before the outcome is
        // turned away by the check above.
        changeLoadState(3)
        val localVideo = RewardVideoRepository.getRewardVideoByUnitId(unitId = adUnitId)
        if (localVideo != null) {
            RXLogUtil.d("reward video get from local")
            // adCacheTime is in seconds and cacheTime in milliseconds: with adCacheTime 3600, an
            // offer cached 3,700,000 ms ago is past 3,600,000 and gets dropped, while one cached
            // 3,500,000 ms ago is reused.
            if (System.currentTimeMillis() - localVideo.cacheTime > unitSetting.adCacheTime * 1000) {
                RXLogUtil.d("reward video local cache is expired")
                // Removed first so the expired offer cannot be served again by a later load.
                RewardVideoRepository.removeCache(localVideo)
                RXLogUtil.d("reward video after remove cache to request from serve")
                // request for serve
                requestRewardFromServer()
            } else {
                RXLogUtil.d("reward video local cache is valid")
                // false marks a stored offer, so only rx_load_rv events follow, not the
                // rx_pre_load_rv ones.
                handleVideoOffer(localVideo, false)
            }
        } else {
            RXLogUtil.d("reward video request from server")
            // request for serve
            requestRewardFromServer()
        }
    }

    /**
     * Every server request counts as a pre-load, so both failure events are sent; the offer id is
     * empty because no offer was parsed.
     */
    override fun onRequestFail(what: String, error: RXError) {
        changeLoadState(2)
        adListener.failure(rxAdInfo, error)
        sendAdEvent(
            "rx_pre_load_rv_failure",
            adUnitId,
            template.templateId.toString(),
            "",
            requestId, getHistoricTimes(),
            error.msg
        )
        sendAdEvent(
            "rx_load_rv_failure",
            adUnitId,
            template.templateId.toString(),
            "",
            requestId, getHistoricTimes(),
            error.msg
        )
    }

    override fun onRequestSuccess(what: String, json: String) {
        val offerRewardVideo = OfferRewardVideo()
        // Only the first element of the array is read; an empty array or text that isn't a JSON
        // array throws JSONException out of this method.
        offerRewardVideo.fromJson(JSONArray(json).getJSONObject(0))
        // Stamps the offer with this unit and the current attempt's request id before it is
        // stored.
        offerRewardVideo.apply {
            unitId = adUnitId
            this.requestId = this@RewardVideoController.requestId
        }

        // An offer without a video URL fails with AD_ERROR_OFFER, is not stored, and unlike the
        // other failures sends no analytics event.
        if (offerRewardVideo.videoUrl.isEmpty()) {
            changeLoadState(2)
            adListener.failure(rxAdInfo, RXError.AD_ERROR_OFFER)
            return
        }

        // Stored before the video is fetched, so later loads can reuse the offer within
        // adCacheTime even if this download fails.
        RewardVideoRepository.cacheRewardVideo(offerRewardVideo)
        handleVideoOffer(offerRewardVideo, true)
    }


    private fun requestRewardFromServer() {
        // The pre-load event is sent right after the request is started, before its reply arrives.
        this.requestFromServer()
        sendAdEvent(
            "rx_pre_load_rv",
            adUnitId,
            template.templateId.toString(),
            "",
            requestId,
            getHistoricTimes()
        )
    }

    /**
     * isPreload is true only for offers fresh from the server and adds the matching rx_pre_load_rv
     * events; a missing video file is downloaded first and the outcome is reported from the
     * download callback.
     */
    private fun handleVideoOffer(offerRewardVideo: OfferRewardVideo, isPreload: Boolean) {
        val context = RContext.getInstance().context
        val isCache = RoulaxExoManager.isCached(context, offerRewardVideo.videoUrl)
        if (!isCache) {
            RoulaxExoManager.getDownloadTracker(context).startDownload(
                context,
                offerRewardVideo.videoUrl,
                callback = { success, _ ->
                    if (success) {
                        changeLoadState(1)
                        // The price is copied into rxAdInfo before success is reported, so the
                        // listener sees it together with the controller.
                        setInfoPrice(rxAdInfo, offerRewardVideo)
                        adListener.success(rxAdInfo, getController())
                        sendAdEvent(
                            "rx_load_rv_success", adUnitId, template.templateId.toString(), offerRewardVideo.offerId,
                            requestId, getHistoricTimes()
                        )
                        if (isPreload) {
                            sendAdEvent(
                                "rx_pre_load_rv_success", adUnitId, template.templateId.toString(), offerRewardVideo.offerId,
                                requestId, getHistoricTimes()
                            )
                        }
                    } else {
                        // A failed download leaves the offer in the repository; only the load
                        // state, the listener and the events record the failure.
                        changeLoadState(2)
                        // Every download failure is reported as VIDEO_LOAD_TIMEOUT, whatever
                        // the tracker's message says.
                        adListener.failure(rxAdInfo, RXError.VIDEO_LOAD_TIMEOUT)
                        sendAdEvent(
                            "rx_load_rv_failure", adUnitId, template.templateId.toString(), offerRewardVideo.offerId,
                            requestId, getHistoricTimes(), "video source timeout"
                        )
                        if (isPreload) {
                            sendAdEvent(
                                "rx_pre_load_rv_failure", adUnitId, template.templateId.toString(), offerRewardVideo.offerId,
                                requestId, getHistoricTimes(), "video source timeout"
                            )
                        }
                    }
                }
            )
        } else {
            // An already cached video skips the download, so success is reported synchronously
            // within load.
            changeLoadState(1)
            setInfoPrice(rxAdInfo, offerRewardVideo)
            adListener.success(rxAdInfo, getController())
            sendAdEvent(
                "rx_load_rv_success", adUnitId, template.templateId.toString(), offerRewardVideo.offerId,
                requestId, getHistoricTimes()
            )
            if (isPreload) {
                sendAdEvent(
                    "rx_pre_load_rv_success", adUnitId, template.templateId.toString(), offerRewardVideo.offerId,
                    requestId, getHistoricTimes()
                )
            }
        }
    }
}
