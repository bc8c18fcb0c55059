/*
 * Hosts an offer's end-card web page in a full-size container and turns it into a clickable ad
 * with a close button that appears after a delay. On construction the web view from
 * RWebViewManager is added and shown. The first onPageFinished routes clicks to the ad-click
 * callback and schedules the close button after the configured delay. The close button reports
 * onAdClose and finishes the host activity, and detaching the view passes the web view to
 * RWebViewManager.clear. Settings are looked up by the offer's unit id, falling back to the
 * default reward-video settings.
 */
package com.alrebex.playercommon.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrebex.adlibrary.web.RWebViewManager
import com.alrebex.adlibrary.web.listener.RWebViewClickListener
import com.alrebex.adlibrary.web.listener.RWebViewClientListener
import com.alrebex.adlibrary.web.webview.RBaseWebView
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.playercommon.business.CommonVideoListener
import com.alrebex.rcommonlib.ext.dip2px
import com.alrebex.rcommonlib.utils.RXLogUtil

@SuppressLint("ViewConstructor")
class InteractiveView(
    private val activity: Activity,
    private val offer: OfferVideo,
    private val callback: CommonVideoListener?,
) : FrameLayout(activity) {

    /**
     * Resolved on first use, which happens in the page-finished callback, so the repository is not
     * queried during construction.
     */
    private val setting: Setting by lazy {
        SettingRepository.getSettingByUnitId(offer.unitId) ?: SettingRepository.getSettingByDefaultRewardVideo()
    }
    private val webView: RBaseWebView = RWebViewManager.getWebView(offer.endCard)
    /**
     * onPageFinished can be reported more than once for one web view, so this flag limits the
     * click wiring and the close-button scheduling to the first report.
     */
    private var hasShowH5Ad = false

    init {
        addAndSetWebView()
    }

    /**
     * 向容器添加 webView 并设置显示
     */
    private fun addAndSetWebView() {
        addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView.show()
        webView.setWebViewClickable(true)
        webView.addCustomWebViewClientListeners(object : RWebViewClientListener {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = Unit

            override fun onPageFinished(view: WebView?, url: String?) {
                if (!hasShowH5Ad) {
                    hasShowH5Ad = true
                    onLoadedToClick()
                    // The delay is in seconds, so a value of 5 posts the button 5000 ms after the
                    // first load finishes.
                    webView.postDelayed({ addCloseButton() }, setting.closeButtonDelayTime * 1000L)
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) = Unit
            override fun onLoadResource(view: WebView?, url: String?) = Unit
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) = Unit
        })
    }

    /**
     * 加载结束后添加关闭按钮，位置由配置决定
     */
    private fun addCloseButton() {
        // A position of 0 adds no button at all. Values 2, 3 and 4 pick top end, bottom end and
        // bottom start. Any other nonzero value leaves the gravity unset, which FrameLayout places
        // at the top start.
        if (setting.closeButtonPos != 0) {
            val btnSize = dip2px(context, 40.0f)
            val ivBack = ImageView(context)
            ivBack.setImageResource(com.alrebex.R.drawable.ic_rsdk_back)
            ivBack.setOnClickListener {
                callback?.onAdClose(offer)
                activity.finish()
            }
            // The button is a 40 dp square, inset 30 dp horizontally and 40 dp vertically from the
            // corner it is aligned to.
            val lp = FrameLayout.LayoutParams(btnSize, btnSize)
            val margin = dip2px(context, 30.0f)
            val marginVertical = dip2px(context, 40.0f)
            lp.setMargins(margin, marginVertical, margin, marginVertical)
            when (setting.closeButtonPos) {
                2 -> {
                    lp.gravity = Gravity.END
                }
                3 -> {
                    lp.gravity = Gravity.END or Gravity.BOTTOM
                }
                4 -> {
                    lp.gravity = Gravity.START or Gravity.BOTTOM
                }
            }
            addView(ivBack, lp)
        }
    }

    /**
     * 设置点击监听
     */
    private fun onLoadedToClick() {
        // This runs once, after the first page load. It clears the view's clickable flag and sends
        // each reported click to onAdClick with an empty completion lambda.
        webView.setWebViewClickable(false)
        webView.setRWebViewClickListener(object : RWebViewClickListener {
            override fun onWebViewClick() {
                RXLogUtil.d("on end card h5 click")
                callback?.onAdClick(offer) {}
            }
        })
    }

    /**
     * The web view goes back to the manager as soon as the container leaves the window, so this
     * instance should not be attached again.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RWebViewManager.clear(webView)
    }
}
