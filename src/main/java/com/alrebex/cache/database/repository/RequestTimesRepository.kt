package com.alrebex.cache.database.repository

/**
 * How many ad requests each unit has made, sent with requests and events.
 */
object RequestTimesRepository {

    private val times = HashMap<String, Int>()

    @Synchronized
    fun getHistoryTimes(unitId: String): Int = times[unitId] ?: 0

    @Synchronized
    fun addRequestTimes(unitId: String) {
        times[unitId] = getHistoryTimes(unitId) + 1
    }
}
