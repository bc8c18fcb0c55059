package com.alrebex.tools.eventagent

import com.alrebex.tools.Http
import com.alrebex.tools.ParamsTool

/**
 * Reports an ad event to the ad server. extra is a message (String) or a map of extra fields.
 */
fun sendAdEvent(event: String, unitId: String, templateId: String, offerId: String,
                requestId: String, times: Int, extra: Any? = null) {
    val params = HashMap(ParamsTool.structureAnalyticsParams(extra as? String ?: ""))
    params["event"] = event
    params["unit_id"] = unitId
    params["template_id"] = templateId
    params["offer_id"] = offerId
    params["request_id"] = requestId
    params["req_times"] = times
    (extra as? Map<*, *>)?.forEach { (k, v) -> if (v != null) params[k.toString()] = v }
    Http.post("v1/event", params)
}
