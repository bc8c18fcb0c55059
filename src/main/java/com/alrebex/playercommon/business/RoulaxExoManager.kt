package com.alrebex.playercommon.business

import android.content.Context
import android.net.Uri
import com.alrebex.Const
import com.alrebex.playercommon.exoplayer2.offline.DownloadManager
import com.alrebex.playercommon.exoplayer2.source.BaseMediaSource
import com.alrebex.playercommon.exoplayer2.source.ExtractorMediaSource
import com.alrebex.playercommon.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.alrebex.playercommon.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * The player's video cache, its download manager and the tracker registered with it.
 */
object RoulaxExoManager {

    private var cache: SimpleCache? = null
    private var downloadManager: DownloadManager? = null
    private var downloadTracker: DownloadTracker? = null

    @Synchronized
    private fun getCache(context: Context): SimpleCache =
        cache ?: SimpleCache(File(context.applicationContext.cacheDir, "roulax_video")).also { cache = it }

    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager =
        downloadManager ?: DownloadManager(getCache(context), DefaultHttpDataSourceFactory(Const.WebKitConfig.userAgent), 2)
            .also { downloadManager = it }

    /** The tracker is registered as a listener of the download manager when first made. */
    @Synchronized
    fun getDownloadTracker(context: Context): DownloadTracker =
        downloadTracker ?: DownloadTracker().also {
            downloadTracker = it
            getDownloadManager(context).addListener(it)
        }

    /** Whole, or still downloading with as much in as DownloadTracker's load rule needs (20 %). */
    fun isCached(context: Context, url: String): Boolean = url.isNotEmpty() && (getCache(context).isCached(url) ||
        getDownloadManager(context).allTaskStates.any {
            it.action.uri.toString() == url && it.state == DownloadManager.TaskState.STATE_STARTED && it.downloadPercentage >= 20
        })

    /** Plays the video from the cache. */
    fun buildMediaSource(context: Context, url: String): BaseMediaSource =
        ExtractorMediaSource.Factory(getCache(context).dataSourceFactory()).createMediaSource(Uri.parse(url))
}
