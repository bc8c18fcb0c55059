/*
 * Draws a circular countdown ring with a centered label on top: a filled shadow disk, a white arc
 * for the part already used, and a second arc in the track paint for the rest. setState stores the
 * progress and label, then invalidates, and onDraw recomputes all geometry from the current
 * measured size. onSizeChanged rescales the label so it stays in proportion to the ring. Progress
 * counts what remains, so 100 shows only track and 0 shows a full white circle.
 */
package com.alrebex.rcommonlib.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val percentText: TextView
    private val progressPaint: Paint
    private val trackPaint: Paint
    private val shadowPaint: Paint
    private val arcRect: RectF = RectF()

    // ringWidth = diameter * ringWidthRatio
    private val ringWidthRatio = 0.0535f

    private var progress = 100

    init {
        // A ViewGroup skips its own onDraw unless it has a background, so even a transparent one
        // makes the ring draw. onDraw runs before the children are drawn, which puts the label on
        // top.
        setBackgroundColor(Color.TRANSPARENT)
        // The label is built with the same attributes and default style as this view.
        percentText = TextView(context, attrs, defStyleAttr)
        percentText.text = "0"
        val tvParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tvParams.gravity = Gravity.CENTER
        addView(percentText, tvParams)

        progressPaint = Paint().apply {
            this.color = Color.WHITE
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        trackPaint = Paint().apply {
            this.color = Color.parseColor("#4DFFFFFF")
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        shadowPaint = Paint().apply {
            this.color = Color.parseColor("#80000000")
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        val width = measuredWidth
        val height = measuredHeight
        // On a 200x100 view the ring fits a centered 100 px square with a 5.35 px stroke. arcLeft
        // = (200 - 100 + 5.35) / 2 = 52.675, so the stroke, which is centered on the rect edge,
        // stays inside that square.
        val squareSize = minOf(width, height).toFloat()
        val ringWidth = squareSize * ringWidthRatio
        val arcLeft = (width - squareSize + ringWidth) / 2f
        val arcTop = (height - squareSize + ringWidth) / 2f
        val arcRight = arcLeft + squareSize - ringWidth
        val arcBottom = arcTop + squareSize - ringWidth

        // shadow
        val shift = ringWidth / 2f - 1
        // The shadow paint keeps the default fill style, so this full arc is a solid disk. Its
        // edge sits 1 px past the ring's inner edge, hidden under the stroke.
        arcRect.set(arcLeft + shift, arcTop + shift, arcRight - shift, arcBottom - shift)
        canvas.drawArc(arcRect, 0f, 360f, false, shadowPaint)

        // track + progress
        progressPaint.strokeWidth = ringWidth
        trackPaint.strokeWidth = ringWidth
        arcRect.set(arcLeft, arcTop, arcRight, arcBottom)
        // No clamping happens here. For example, progress 75 gives a 90° white arc clockwise from
        // the top, and the track then starts at 0° and sweeps the remaining 270° back to the top.
        val sweepAngle: Float = (100 - progress) * 360f / 100
        canvas.drawArc(arcRect, 270f, sweepAngle, false, progressPaint)
        val trackAngle = 360 - sweepAngle
        // At progress 0 the white arc covers the whole circle and the track is skipped.
        if (trackAngle > 0) {
            canvas.drawArc(arcRect, 270 - trackAngle, trackAngle, false, trackPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A 112 px ring gets a label of about 60 px.
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, minOf(w, h) * 0.5357f)
    }

    fun setState(progress: Int, sec: String) {
        this.progress = progress
        this.percentText.text = sec
        invalidate()
    }
}
