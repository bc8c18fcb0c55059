package com.alrebex.adapter.topon

import com.alrebex.RXError
import com.alrebex.RXSDK

/**
 * Makes sure only one RXSDK.init runs at a time. Callers that arrive while it is running are
 * queued, and all of them get the result when it comes. Once the SDK is initialized, later callers
 * get success straight away.
 */
object RoulaxInitManager {

    private val mRoulaxInitListeners = ArrayList<RXSDK.RXSDKInitListener>()
    @Volatile
    private var isIniting = false

    fun init(appId: String, listener: RXSDK.RXSDKInitListener) {
        // The list also serves as the lock guarding isIniting, and listener callbacks run while
        // the lock is held.
        synchronized(mRoulaxInitListeners) {
            if (RXSDK.isInitialized()) {
                listener.onSDKInitSuccess()
                return
            }
            mRoulaxInitListeners.add(listener)
            // Only the first caller's appId reaches RXSDK.init; the appId of a caller queued
            // behind it is not used.
            if (isIniting) {
                return
            }
            isIniting = true
            RXSDK.init(appId, object : RXSDK.RXSDKInitListener {
                override fun onSDKInitSuccess() {
                    synchronized(mRoulaxInitListeners) {
                        for (l in mRoulaxInitListeners) {
                            l.onSDKInitSuccess()
                        }
                        mRoulaxInitListeners.clear()
                        isIniting = false
                    }
                }

                override fun onSDKInitFailure(error: RXError) {
                    synchronized(mRoulaxInitListeners) {
                        for (l in mRoulaxInitListeners) {
                            l.onSDKInitFailure(error)
                        }
                        mRoulaxInitListeners.clear()
                        // Resetting after a failure lets the next init call start a new attempt.
                        isIniting = false
                    }
                }
            })
        }
    }
}
