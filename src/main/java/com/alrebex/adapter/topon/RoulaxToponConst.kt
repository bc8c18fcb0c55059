/*
 * Holds the network names and server-map keys shared by the adapters, with helpers that read the
 * bid floor and cache id and fall back to 0.0 or an empty string.
 */
package com.alrebex.adapter.topon

object RoulaxToponConst {
  const val VERSION: String = "1.0"
  const val NET_BANNER = "Roulax-Banner"
  const val NET_NATIVE = "Roulax-Native"
  const val NET_INTERSTITIAL = "Roulax-Interstitial"
  const val NET_REWARD_VIDEO = "Roulax-RewardVideo"
  const val NET_SPLASH = "Roulax-Splash"

  const val APP_ID = "app_id"
  const val UNIT_ID = "unit_id"


  /**
   * A bid_floor of 0.5 gives 0.5. A missing entry gives 0.0, and so does text that is not a
   * number, whose parse exception is caught.
   */
  fun getBidFloor(map: Map<String, Any>): Double {
    var bidFloor = 0.0
    try {
      bidFloor = map["bid_floor"]?.toString()?.toDouble() ?: 0.0
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return bidFloor
  }

  /**
   * Returns the payload entry as text, or an empty string when it is absent; the adapters treat an
   * empty string as no cached ad.
   */
  fun getCacheId(map: Map<String, Any>): String {
    var cacheId = ""
    try {
      cacheId = map["payload"]?.toString() ?: ""
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return cacheId
  }
}
