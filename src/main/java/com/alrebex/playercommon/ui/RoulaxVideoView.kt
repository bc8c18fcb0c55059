/*
 * Plays a media source through a SimpleExoPlayer that renders into an inflated SurfaceView, fits
 * the frame to the video's aspect ratio and reports progress. initPlayer creates the player on
 * first use through setPlayer, which moves the internal listener, the optional external listener
 * and the surface from the old player to the new one. It then prepares the media, seeking to any
 * position that releasePlayer saved earlier. On READY the window duration is read and
 * updateProgress polls every updateProgressInterval ms on the view's handler. On ENDED polling
 * stops, 100% is reported, and later initPlayer calls do nothing.
 */
package com.alrebex.playercommon.ui

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.alrebex.playercommon.R
import com.alrebex.playercommon.exoplayer2.ExoPlayer
import com.alrebex.playercommon.exoplayer2.ExoPlayerFactory
import com.alrebex.playercommon.exoplayer2.Player
import com.alrebex.playercommon.exoplayer2.SimpleExoPlayer
import com.alrebex.playercommon.exoplayer2.Timeline
import com.alrebex.playercommon.exoplayer2.source.BaseMediaSource
import com.alrebex.playercommon.exoplayer2.trackselection.DefaultTrackSelector
import com.alrebex.playercommon.exoplayer2.video.VideoListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import kotlin.math.abs
import kotlin.math.max

/**
 * A view for playing a media source with [ExoPlayer].
 */
class RoulaxVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only attached when a player is swapped in through setPlayer, so it must be assigned before
     * initPlayer creates the player.
     */
    var listener: Player.EventListener? = null

    private var player: SimpleExoPlayer? = null

    /**
     * Receives the percentage played and the whole seconds remaining.
     */
    var progressUpdateListener: ((Int, Int) -> Unit)? = null
    private val componentListener = ComponentListener()
    private val contentFrame: AspectRatioFrameLayout
    private val surfaceView: SurfaceView
    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the object that was posted.
     */
    private val queryProgress: Runnable by lazy {
        Runnable { updateProgress() }
    }
    var updateProgressInterval: Long = 1000
    /**
     * Filled from timeline window 0 when the player becomes READY. Its durationMs is the
     * denominator for the progress figures.
     */
    private val window = Timeline.Window()
    /**
     * This value means there is no saved position. Long.MIN_VALUE means playback has ended and
     * blocks initPlayer. Any other value is a position in ms to seek to.
     */
    private var startPosition: Long = -9223372036854775807L

    init {
        View.inflate(context, R.layout.roulax_video_view, this)
        contentFrame = findViewById(R.id.roulax_exo_content_frame)
        surfaceView = findViewById(R.id.roulax_exo_surface_view)
    }

    fun getPlayer(): ExoPlayer? = player

    /**
     * Sets the [Player] to use.
     *
     * @param player The [Player] to use, or `null` to detach the current player.
     */
    private fun setPlayer(player: SimpleExoPlayer?) {
        // The same instance is already wired, so there is nothing to move.
        if (this.player === player) {
            return
        }

        this.player?.let {
            it.removeListener(componentListener)
            listener?.let { l -> it.removeListener(l) }
            it.videoComponent?.let { vc ->
                vc.removeVideoListener(componentListener)
                vc.clearVideoSurfaceView(surfaceView)
            }
        }

        player?.let {
            it.addListener(componentListener)
            listener?.let { l -> it.addListener(l) }
            it.videoComponent?.let { vc ->
                vc.setVideoSurfaceView(surfaceView)
                vc.addVideoListener(componentListener)
            }
        }

        this.player = player
    }

    private fun updateAspectRatio(width: Int, height: Int, pixelWidthHeightRatio: Float) {
        player?.let {
            // Pixel shape is included in the ratio: 1280 x 720 with a pixel ratio of 1.0 gives
            // about 1.78.
            val aspectRatio = width * pixelWidthHeightRatio / height
            val viewAspectRatio = measuredWidth.toFloat() / measuredHeight
            contentFrame.setVideoAspectRatio(aspectRatio)
            // Example: a 1.78 video in a portrait view of about 0.56 differs by about 1.22, which
            // is more than 0.5, so the shadow overlay is hidden.
            if (abs(aspectRatio - viewAspectRatio) > 0.5f) {
                findViewById<View>(R.id.roulax_exo_video_shadow).visibility = GONE
            }
        }
    }

    private fun updateProgress() {
        player?.let {
            val progress = it.currentPosition
            val duration = window.durationMs
            // Example: 15000 ms played of 30000 gives percent 50 and remainSec 15. Integer
            // division truncates the remaining seconds.
            val percent = (progress.toFloat() / duration * 100).toInt()
            val remainSec = ((duration - progress) / 1000).toInt()
            progressUpdateListener?.invoke(percent, remainSec)
        }
        // Reschedules itself. While the view is detached the handler is null and nothing is
        // posted.
        handler?.postDelayed(queryProgress, updateProgressInterval)
    }

    fun initPlayer(context: Context, mediaSource: BaseMediaSource, seekCallback: (() -> Unit)? = null) {
        // Playback that has ended is never restarted here.
        if (startPosition == Long.MIN_VALUE) return
        if (player == null) {
            setPlayer(ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()))
        }
        player?.let {
            it.playWhenReady = true
            // On a first start, prepare resets the position. On a resume it seeks first and passes
            // false, so the seek is kept.
            val haveStartPosition = startPosition != -9223372036854775807L
            if (haveStartPosition) {
                it.seekTo(startPosition)
                seekCallback?.invoke()
            }
            it.prepare(mediaSource, !haveStartPosition, false)
        }
    }

    fun releasePlayer(onRelease: (() -> Unit)? = null) {
        player?.let {
            if (startPosition != Long.MIN_VALUE) {
                // Saves the content position so the next initPlayer can resume. After the end, the
                // ended marker is left in place instead.
                startPosition = max(-9223372036854775807L, it.contentPosition)
                onRelease?.invoke()
            }
            it.release()
            player = null
        }
        // Stops polling even when no player exists.
        handler?.removeCallbacks(queryProgress)
    }

    fun setMute(isMute: Boolean) {
        player?.volume = if (isMute) 0f else 1f
    }

    inner class ComponentListener : Player.DefaultEventListener(), VideoListener {
        override fun onRenderedFirstFrame() {
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            RXLogUtil.d("onPlayerStateChanged $playbackState")
            when (playbackState) {
                Player.STATE_READY -> {
                    // The duration is read only here, once the timeline is available.
                    player?.currentTimeline?.getWindow(0, window)
                    updateProgress()
                }
                Player.STATE_ENDED -> {
                    handler?.removeCallbacks(queryProgress)
                    // Marks the view as finished, which makes initPlayer return early and keeps
                    // releasePlayer from overwriting the marker.
                    startPosition = Long.MIN_VALUE
                    progressUpdateListener?.invoke(100, 0)
                }
            }
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unAppliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            updateAspectRatio(width, height, pixelWidthHeightRatio)
        }

    }
}
