package com.alrebex.cache.database.entity

import org.json.JSONObject

/**
 * One offer from the ad server. The URL lists (notice, impression) and the tracking object are kept
 * as JSON text.
 */
open class OfferVideo {
    var unitId = ""
    var requestId = ""
    var offerId = ""
    var templateId = ""
    var price = 0.0
    var videoUrl = ""
    var endCard = ""
    var clickUrl = ""
    var noticeUrl = "[]"
    var impressionUrl = "[]"
    var adTracking = "{}"

    fun fromJson(json: JSONObject) {
        offerId = json.optString("offer_id")
        templateId = json.optString("template_id")
        price = json.optDouble("price", 0.0)
        videoUrl = json.optString("video_url")
        endCard = json.optString("end_card")
        clickUrl = json.optString("click_url")
        noticeUrl = json.optJSONArray("notice_url")?.toString() ?: "[]"
        impressionUrl = json.optJSONArray("impression_url")?.toString() ?: "[]"
        adTracking = json.optJSONObject("ad_tracking")?.toString() ?: "{}"
    }
}
