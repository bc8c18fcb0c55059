/*
 * load sends a load event and then either fails at once with NOT_INITIALIZED, making no request,
 * or sets state 3 and asks the server. The answer moves the state to 1 or 2 and fires onLoaded or
 * onFailed. All ads of one controller share its RXAdInfo and request id.
 */
package com.alrebex.core

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.out.RXAdInfo
import com.alrebex.tools.eventagent.sendAdEvent
import org.json.JSONArray

/**
 * Loads up to count offers of a view format (banner, interstitial, native, splash) and wraps each
 * in an OfferAd. The callbacks run once, on the main thread.
 */
class OfferAdLoadController(
    adUnitId: String,
    bidFloor: Double,
    private val adType: Int,
    private val format: String,
    private val count: Int,
    private val onLoaded: (RXAdInfo, List<OfferAd>) -> Unit,
    private val onFailed: (RXAdInfo, RXError) -> Unit
) : BaseAdLoadController(adUnitId, bidFloor) {

    private val adInfo = RXAdInfo(adUnitId)
    private val requestId = generateRequestId()

    override fun getAdType(): Int = adType

    override fun load() {
        super.load()
        // No offer exists yet, so the offer id is empty.
        sendAdEvent("rx_load_$format", unitId, getTemplate().templateId.toString(), "", requestId, getHistoricTimes())
        if (!RXSDK.isInitialized()) {
            onFailed(adInfo, RXError.NOT_INITIALIZED)
            return
        }
        changeLoadState(3)
        requestFromServer()
    }

    override fun onRequestFail(what: String, error: RXError) {
        changeLoadState(2)
        sendAdEvent("rx_load_${format}_failure", unitId, getTemplate().templateId.toString(), "", requestId, getHistoricTimes(), error.msg)
        onFailed(adInfo, error)
    }

    override fun onRequestSuccess(what: String, json: String) {
        val offers = JSONArray(json)
        // count caps the list: with count 3, five offers give three ads and two offers give two.
        val ads = (0 until minOf(count, offers.length())).map { i ->
            val offer = OfferVideo().apply {
                fromJson(offers.getJSONObject(i))
                // The controller's unit id and request id replace any the JSON set.
                this.unitId = this@OfferAdLoadController.unitId
                this.requestId = this@OfferAdLoadController.requestId
            }
            OfferAd(offer, adInfo, format)
        }
        changeLoadState(1)
        // The price reported is the first offer's.
        setInfoPrice(adInfo, ads[0].offer)
        sendAdEvent("rx_load_${format}_success", unitId, getTemplate().templateId.toString(), ads[0].offer.offerId, requestId, getHistoricTimes())
        onLoaded(adInfo, ads)
    }
}
