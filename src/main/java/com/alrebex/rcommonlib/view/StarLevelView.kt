/*
 * Shows a centered horizontal row of five star images, the first ones drawn with one drawable and
 * the rest with another. Star size and gap come from the slv_size and slv_space attributes, and
 * each setStarCount call clears the row and rebuilds it.
 */
package com.alrebex.rcommonlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.alrebex.rcommonlib.R

class StarLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val starSize: Int
    private val starSpace: Int

    private val starCount = 5

    init {
        orientation = HORIZONTAL
        setGravity(Gravity.CENTER)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarLevelView)
        // Without slv_size the size falls back to WRAP_CONTENT, which then serves as both the
        // width and height of every star.
        starSize = typedArray.getDimensionPixelSize(R.styleable.StarLevelView_slv_size, ViewGroup.LayoutParams.WRAP_CONTENT)
        starSpace = typedArray.getDimensionPixelSize(R.styleable.StarLevelView_slv_space, 0)
        typedArray.recycle()
    }

    fun setStarCount(starCount: Int) {
        removeAllViews()
        // One params object is shared by all stars, so each star, the last included, gets the same
        // right margin.
        val params = LayoutParams(starSize, starSize)
        params.gravity = Gravity.CENTER
        params.rightMargin = starSpace
        // For 3 this adds three star1 images and then two star2 images. For 7 it adds five star1
        // images and the second loop is empty.
        for (index in 0 until starCount.coerceAtMost(this.starCount)) {
            val starView = ImageView(context)
            starView.setImageResource(R.drawable.roulax_ic_star1)
            addView(starView, params)
        }
        for (index in 0 until this.starCount - starCount) {
            val starView = ImageView(context)
            starView.setImageResource(R.drawable.roulax_ic_star2)
            addView(starView, params)
        }
    }
}
