package com.alrebex

object Const {
    /** The ad server's base URL, ending in '/'. It points at this machine. */
    @JvmField
    var baseUrl = "http://127.0.0.1:18090/"

    object WebKitConfig {
        val userAgent: String
            get() = System.getProperty("http.agent") ?: "RXSDK"
    }
}
