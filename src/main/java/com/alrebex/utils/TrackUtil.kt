package com.alrebex.utils

import com.alrebex.tools.Http

object TrackUtil {
    /** Fires a third-party tracking URL. */
    fun trackUrl(url: String) {
        Http.get(url)
    }
}
