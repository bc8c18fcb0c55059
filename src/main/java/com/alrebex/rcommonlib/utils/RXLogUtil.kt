package com.alrebex.rcommonlib.utils

import android.util.Log

object RXLogUtil {
    fun d(msg: String) {
        Log.d("RXSDK", msg)
    }
}
