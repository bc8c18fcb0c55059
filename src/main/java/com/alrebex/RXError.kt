/*
 * Fixed error values for failure listeners, each pairing a numeric code string with a message.
 */
package com.alrebex

/**
 * An SDK error: a code for the mediation layer and a message.
 */
data class RXError(val code: String, val msg: String) {
    companion object {
        @JvmField val NOT_INITIALIZED = RXError("1001", "sdk not init")
        @JvmField val AD_REQUESTING = RXError("1004", "current requesting")
        @JvmField val NETWORK_ERROR = RXError("2001", "network error")
        @JvmField val NO_FILL = RXError("2002", "no fill")
        @JvmField val AD_ERROR_OFFER = RXError("2003", "offer error")
        @JvmField val VIDEO_LOAD_TIMEOUT = RXError("3001", "video source timeout")
        @JvmField val CACHE_NULL = RXError("3002", "cache ad is null")
        @JvmField val SHOW_FAIL = RXError("3003", "show fail")
    }
}
