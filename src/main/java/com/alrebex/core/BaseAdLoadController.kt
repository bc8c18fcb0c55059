package com.alrebex.core

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.Http
import com.alrebex.tools.ParamsTool
import org.json.JSONArray
import java.util.UUID

/**
 * Requests offers for a unit from the ad server. The answer is a JSON array of offers; it comes to
 * onRequestSuccess on the main thread, and an error, an empty array or anything else to
 * onRequestFail.
 */
abstract class BaseAdLoadController(unitId: String, private val bidFloor: Double) : AdStrategyController(unitId) {

    /** 0 idle, 1 loaded, 2 failed, 3 requesting. */
    var loadState = 0
        private set

    open fun load() {
        RXLogUtil.d("load unit $unitId, ad type ${getAdType()}")
    }

    protected fun changeLoadState(state: Int) {
        loadState = state
    }

    protected fun generateRequestId(): String = UUID.randomUUID().toString()

    protected fun requestFromServer() {
        RequestTimesRepository.addRequestTimes(unitId)
        val params = ParamsTool.structureAdRequestParam(getAdType(), unitId, bidFloor, getHistoricTimes())
        Http.post("v1/ad", params) { body ->
            val offers = try {
                body?.let { JSONArray(it) }
            } catch (e: Exception) {
                null
            }
            when {
                offers == null -> onRequestFail("ad", RXError.NETWORK_ERROR)
                offers.length() == 0 -> onRequestFail("ad", RXError.NO_FILL)
                else -> onRequestSuccess("ad", body!!)
            }
        }
    }

    protected fun setInfoPrice(adInfo: RXAdInfo, offer: OfferVideo) {
        adInfo.price = offer.price
    }

    abstract fun onRequestFail(what: String, error: RXError)

    abstract fun onRequestSuccess(what: String, json: String)
}
