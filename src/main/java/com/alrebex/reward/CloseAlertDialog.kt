/*
 * Full-screen overlay built from a layout resource that asks before closing. The optional text
 * replaces the layout's message, and the cancel and confirm buttons call the given lambdas.
 * Attaching and detaching the view is left to the caller.
 */
package com.alrebex.reward

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Lacks the (Context, AttributeSet) constructor, so it can only be created in code and never
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
class CloseAlertDialog(
    context: Context,
    text: String?,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit
) : FrameLayout(context) {

    init {
        inflate(context, R.layout.roulax_dialog_video_close_alert, this)
        findViewById<View>(R.id.roulax_video_alert_content).setOnClickListener(::onContentClicked)
        // With null text, the message defined in the layout stays.
        if (text != null) {
            findViewById<TextView>(R.id.roulax_video_alert_text).text = text
        }
        findViewById<View>(R.id.roulax_video_alert_cancel).setOnClickListener(::onCancelClicked)
        findViewById<View>(R.id.roulax_video_alert_confirm).setOnClickListener(::onConfirmClicked)
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        onCancel.invoke()
    }

    private fun onConfirmClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        onConfirm.invoke()
    }

    // Consumes clicks on the dialog content so they do not reach the views below
    private fun onContentClicked(@Suppress("UNUSED_PARAMETER") v: View) {

    }
}
