/*
 * The service takes RoulaxExoManager's shared download manager, so its downloads fill the same
 * cache the player reads from.
 */
package com.alrebex.playercommon.business

import com.alrebex.playercommon.exoplayer2.offline.DownloadManager
import com.alrebex.playercommon.exoplayer2.offline.DownloadService

/** Runs the video downloads that DownloadTracker starts. */
class RoulaxVideoDownloadService : DownloadService() {
    override fun getDownloadManager(): DownloadManager = RoulaxExoManager.getDownloadManager(this)
}
