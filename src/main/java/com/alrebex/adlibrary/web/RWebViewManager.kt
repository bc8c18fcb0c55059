package com.alrebex.adlibrary.web

import android.view.ViewGroup
import com.alrebex.RContext
import com.alrebex.adlibrary.web.webview.RBaseWebView

object RWebViewManager {

    /** A new web view loading url, built on the application context. */
    fun getWebView(url: String): RBaseWebView =
        RBaseWebView(RContext.getInstance().context).apply { loadUrl(url) }

    /** Stops the view, takes it out of its parent and destroys it. */
    fun clear(webView: RBaseWebView) {
        webView.stopLoading()
        (webView.parent as ViewGroup?)?.removeView(webView)
        webView.destroy()
    }
}
