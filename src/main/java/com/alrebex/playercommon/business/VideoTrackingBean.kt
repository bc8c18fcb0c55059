/*
 * fire records each event name in a set before sending, so repeated progress or close calls send a
 * list at most once, and an event with no list is still marked as fired. fromJson keeps only keys
 * whose value is an array, and bad JSON gives a bean that sends nothing.
 */
package com.alrebex.playercommon.business

import com.alrebex.utils.TrackUtil
import org.json.JSONObject

/**
 * An offer's third-party video tracking URLs ("ad_tracking": lists under loaded, start,
 * first_quartile, midpoint, third_quartile, complete, close). Each list fires once.
 */
class VideoTrackingBean(private val urls: Map<String, List<String>> = emptyMap()) {

    private val fired = HashSet<String>()

    private fun fire(event: String) {
        if (fired.add(event)) urls[event]?.forEach { TrackUtil.trackUrl(it) }
    }

    fun upVideoLoaded() = fire("loaded")

    fun upVideoClose() = fire("close")

    /**
     * Example: one call with 60 fires start, first_quartile and midpoint; a call with 0 fires
     * nothing.
     */
    fun onProgress(progress: Int) {
        if (progress > 0) fire("start")
        if (progress >= 25) fire("first_quartile")
        if (progress >= 50) fire("midpoint")
        if (progress >= 75) fire("third_quartile")
        if (progress >= 100) fire("complete")
    }

    companion object {
        fun fromJson(json: String): VideoTrackingBean {
            val obj = try {
                JSONObject(json)
            } catch (e: Exception) {
                JSONObject()
            }
            val urls = HashMap<String, List<String>>()
            for (key in obj.keys()) {
                val list = obj.optJSONArray(key) ?: continue
                urls[key] = (0 until list.length()).map { list.getString(it) }
            }
            return VideoTrackingBean(urls)
        }
    }
}
