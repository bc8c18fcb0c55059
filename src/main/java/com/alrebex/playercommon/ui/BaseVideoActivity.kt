/*
 * onCreate reads the unit id and asks the subclass for the offer. When there is one, it stacks the
 * video, a loading cover and the ring, then reports onAdShow. onResume builds the player while the
 * video is unfinished, and onPause releases it. Progress reaches onProgress, which at 100 % marks
 * the video ended, runs onVideoPlayEnd and adds the end card; later progress is ignored. With no
 * offer, onCreate hands over to onAdCacheNull and builds no views.
 */
package com.alrebex.playercommon.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.playercommon.business.CommonVideoListener
import com.alrebex.playercommon.business.RoulaxExoManager
import com.alrebex.playercommon.exoplayer2.ExoPlaybackException
import com.alrebex.playercommon.exoplayer2.Player
import com.alrebex.rcommonlib.ext.dip2px
import com.alrebex.rcommonlib.view.CircleProgressView
import com.alrebex.rcommonlib.view.OnSingleClickListener

/**
 * Plays the offer of the unit named by the extra "unit_id" from the video cache, with a progress
 * ring that is also the close button, then shows its end card. Subclasses say where the offer and
 * the listener come from and what closing does.
 */
abstract class BaseVideoActivity : Activity() {

    /**
     * Set before getOfferVideo is called, so subclasses can look the offer up by it.
     */
    protected var unitId: String? = null
    /**
     * Null when onCreate stopped early; the views are then never made, so onResume, onPause and
     * back check it first.
     */
    protected var offer: OfferVideo? = null

    /** The last progress shown, in percent. */
    protected var videoProgress = 0

    private lateinit var root: FrameLayout
    private lateinit var videoView: RoulaxVideoView
    private lateinit var progressView: CircleProgressView
    private var loadingView: VideoLoadingView? = null
    /**
     * Only the first STATE_READY removes the loading cover and reports onVideoReady.
     */
    private var ready = false
    private var ended = false

    abstract fun getListener(): CommonVideoListener?

    abstract fun fullscreen(): Boolean

    /** False skips the video and shows the end card at once. */
    abstract fun showVideo(): Boolean

    abstract fun getOfferVideo(): OfferVideo?

    abstract fun getSetting(): Setting

    /** Called from onCreate when there is no offer to play. */
    abstract fun onAdCacheNull()

    abstract fun onClickClose()

    open fun onVideoPlayEnd() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which comes at the end of
        // onCreate.
        if (fullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        unitId = intent.getStringExtra("unit_id")
        val offer = getOfferVideo()
        if (offer == null) {
            onAdCacheNull()
            return
        }
        this.offer = offer
        root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        videoView = RoulaxVideoView(this)
        videoView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                getListener()?.onAdClick(offer) {}
            }
        })
        videoView.listener = object : Player.DefaultEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY && !ready) {
                    ready = true
                    root.removeView(loadingView)
                    getListener()?.onVideoReady(offer)
                }
            }

            /** The video can't be played (its file is gone): the show failed. */
            override fun onPlayerError(error: ExoPlaybackException) {
                getListener()?.onAdShowFail(offer, RXError.SHOW_FAIL)
                // After a failed show the activity closes itself with finish, not through
                // onClickClose.
                finish()
            }
        }
        videoView.progressUpdateListener = { percent, remainSec -> onProgress(percent, remainSec) }
        root.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        loadingView = VideoLoadingView(this)
        root.addView(loadingView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        progressView = CircleProgressView(this)
        progressView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) = onClickClose()
        })
        val size = dip2px(this, 36f)
        val lp = FrameLayout.LayoutParams(size, size)
        val margin = dip2px(this, 16f)
        lp.setMargins(margin, margin, margin, margin)
        // The ring sits where the settings put the close button: 1 top start, 3 bottom end, else top end.
        lp.gravity = when (getSetting().closeButtonPos) {
            1 -> Gravity.START or Gravity.TOP
            3 -> Gravity.END or Gravity.BOTTOM
            else -> Gravity.END or Gravity.TOP
        }
        root.addView(progressView, lp)
        setContentView(root)
        // The show is reported here on create, before the video is ready.
        getListener()?.onAdShow(offer)
        // With no video, progress jumps straight to 100, so the ring reads 100 and 0 and the end
        // card follows at once.
        if (!showVideo()) onProgress(100, 0)
    }

    private fun onProgress(percent: Int, remainSec: Int) {
        // After the end, further progress, such as a late update from the player, changes nothing.
        if (ended) return
        videoProgress = percent
        // The label is the remaining seconds as text; for example, 12 gives "12".
        progressView.setState(percent, remainSec.toString())
        getListener()?.onProgressChange(offer, percent)
        if (percent >= 100) {
            ended = true
            onVideoPlayEnd()
            showEndCard()
        }
    }

    private fun showEndCard() {
        val offer = offer ?: return
        // No end card view is added when the end card is empty; the ring can still close the
        // activity.
        if (offer.endCard.isNotEmpty()) {
            root.addView(InteractiveView(this, offer, getListener()),
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // Keeps the ring above the end card so it can still be tapped.
            progressView.bringToFront()
            getListener()?.onEndCardShow(offer)
        }
    }

    override fun onResume() {
        super.onResume()
        val offer = offer ?: return
        // A player is made on every resume until the video ends, and never when showVideo is
        // false.
        if (showVideo() && !ended) {
            videoView.initPlayer(this, RoulaxExoManager.buildMediaSource(this, offer.videoUrl)) {
                getListener()?.onVideoResume(offer)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (offer != null) videoView.releasePlayer { getListener()?.onVideoPause(offer) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With an offer, back goes to onClickClose, so the subclass decides whether to close.
        if (offer != null) onClickClose() else super.onBackPressed()
    }
}
