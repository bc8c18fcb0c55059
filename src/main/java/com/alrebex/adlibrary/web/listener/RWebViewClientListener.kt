/*
 * Receives the page events an RBaseWebView's client forwards. Every listener added gets all five
 * callbacks, with the same arguments the WebViewClient received.
 */
package com.alrebex.adlibrary.web.listener

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface RWebViewClientListener {
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
    fun onPageFinished(view: WebView?, url: String?)
    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)
    fun onLoadResource(view: WebView?, url: String?)
    fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?)
}
