/*
 * A full-size loading overlay that inflates its layout and spins the loading image around its own
 * centre without stopping, one full turn every 800 ms.
 */
package com.alrebex.playercommon.ui

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import com.alrebex.playercommon.R

class VideoLoadingView(context: Context) : FrameLayout(context) {

    private val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        repeatCount = Animation.INFINITE
        duration = 800
    }

    init {
        inflate(context, R.layout.roulax_view_video_loading, this)
        // The empty listener makes the overlay consume taps, so they do not reach the views
        // beneath it while loading.
        setOnClickListener { }
        findViewById<View>(R.id.roulax_video_loading_image).startAnimation(rotate)
    }
}
