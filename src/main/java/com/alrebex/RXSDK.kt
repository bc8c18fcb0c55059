/*
 * Holds the SDK's app id and init state. init posts the common params to v1/init, stores the
 * returned JSON array of unit settings, and only then marks the SDK initialized and tells the
 * listener.
 */
package com.alrebex

import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.out.RXSdkAd
import com.alrebex.reward.SdkRewardVideoLoader
import com.alrebex.tools.Http
import com.alrebex.tools.ParamsTool
import org.json.JSONArray

/**
 * The SDK's entry: init fetches the units' settings from the ad server; loads need it done.
 */
object RXSDK {

    private var appId = ""

    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun getAppID(): String = appId

    /**
     * Each call builds a new loader.
     */
    fun createRXSdkAd(): RXSdkAd = SdkRewardVideoLoader()

    /** The listener hears on the main thread. */
    fun init(appId: String, listener: RXSDKInitListener) {
        this.appId = appId
        // appId is set before the request, so it is readable even if init fails.
        Http.post("v1/init", ParamsTool.structureCommonParams()) { body ->
            val settings = try {
                body?.let { JSONArray(it) }
            } catch (e: Exception) {
                null
            }
            if (settings == null) {
                listener.onSDKInitFailure(RXError.NETWORK_ERROR)
            } else {
                SettingRepository.saveSettings(settings)
                // Settings are saved before the flag is set, so a load that sees the flag finds
                // them.
                initialized = true
                listener.onSDKInitSuccess()
            }
        }
    }

    interface RXSDKInitListener {
        fun onSDKInitSuccess()
        fun onSDKInitFailure(error: RXError)
    }
}
