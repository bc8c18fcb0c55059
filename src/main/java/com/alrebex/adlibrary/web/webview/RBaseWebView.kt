/*
 * A web view with JavaScript on, whose WebViewClient fans each page event out to every added
 * client listener in the order added. Touches go to the page while webViewClickable is true. When
 * it is false, the view consumes every touch and reports a click on each finger lift.
 */
package com.alrebex.adlibrary.web.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alrebex.adlibrary.web.listener.RWebViewClickListener
import com.alrebex.adlibrary.web.listener.RWebViewClientListener

/**
 * A web view for ad pages. While clickable, the page takes touches itself; otherwise a tap on it is
 * reported to the click listener as an ad click.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class RBaseWebView(context: Context) : WebView(context) {

    /**
     * Listeners are only added in this class, and each one gets every event.
     */
    private val clientListeners = ArrayList<RWebViewClientListener>()
    private var clickListener: RWebViewClickListener? = null
    /**
     * Starts true, so the page takes touches until setWebViewClickable(false) is called.
     */
    private var webViewClickable = true

    init {
        settings.javaScriptEnabled = true
        // Installed once at construction; if another client is assigned later, the forwarding
        // stops.
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) =
                clientListeners.forEach { it.onPageStarted(view, url, favicon) }

            override fun onPageFinished(view: WebView?, url: String?) =
                clientListeners.forEach { it.onPageFinished(view, url) }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) =
                clientListeners.forEach { it.onReceivedError(view, request, error) }

            override fun onLoadResource(view: WebView?, url: String?) =
                clientListeners.forEach { it.onLoadResource(view, url) }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) =
                clientListeners.forEach { it.onReceivedHttpError(view, request, errorResponse) }
        }
    }

    fun show() {
        // Only changes visibility; it neither loads nor reloads the page.
        visibility = VISIBLE
    }

    fun setWebViewClickable(clickable: Boolean) {
        webViewClickable = clickable
    }

    fun addCustomWebViewClientListeners(listener: RWebViewClientListener) {
        clientListeners.add(listener)
    }

    fun setRWebViewClickListener(listener: RWebViewClickListener) {
        clickListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While not clickable, returning true for every event keeps the page from seeing any
        // touch, including the down that starts a scroll.
        if (webViewClickable) return super.onTouchEvent(event)
        // Only ACTION_UP counts, so a down, some moves and an up report a single click.
        if (event.action == MotionEvent.ACTION_UP) clickListener?.onWebViewClick()
        return true
    }
}
