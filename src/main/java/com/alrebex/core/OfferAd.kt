/*
 * shown, closed and released are the ad's only state. onShow and onClose report at most once,
 * however many views are built, attached or dismissed, and isReady turns false after the first
 * attach or a release. Each view from buildView sends its page taps to onClick, and its close
 * button runs the caller's close action and then onClose. Outside the interstitial, the ad fires
 * its own impression and notice tracking URLs and sends rx_<format>_ events carrying the offer and
 * the unit's request count.
 */
package com.alrebex.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrebex.R
import com.alrebex.RContext
import com.alrebex.RXError
import com.alrebex.adlibrary.web.RWebViewManager
import com.alrebex.adlibrary.web.listener.RWebViewClickListener
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.RXClick
import com.alrebex.click2.bean.ClickableInfo
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.banner.RXBannerAd
import com.alrebex.out.banner.RXBannerEventListener
import com.alrebex.out.interstitial.RXInterstitialAd
import com.alrebex.out.interstitial.RXInterstitialEventListener
import com.alrebex.out.nativead.RXNativeAd
import com.alrebex.out.nativead.RXNativeEventListener
import com.alrebex.out.splash.RXSplashAd
import com.alrebex.out.splash.RXSplashEventListener
import com.alrebex.playercommon.business.CommonVideoListener
import com.alrebex.rcommonlib.ext.dip2px
import com.alrebex.tools.eventagent.sendAdEvent
import com.alrebex.utils.TrackUtil
import org.json.JSONArray

/**
 * One offer shown as a view: its page (the offer's end_card URL) in a web view where a tap is the
 * ad click, with a close button. Banner and native hand the view over on render, the splash gives
 * it to the caller's container and dismisses itself after SPLASH_SECONDS, and the interstitial
 * shows it full screen over the activity in front. Only the listener of the ad's format is set.
 * The interstitial reports and tracks its show, click and close as the player's non-reward video.
 */
class OfferAd(val offer: OfferVideo, private val adInfo: RXAdInfo, private val format: String) :
    RXBannerAd, RXNativeAd, RXInterstitialAd, RXSplashAd {

    private var bannerListener: RXBannerEventListener? = null
    private var nativeListener: RXNativeEventListener? = null
    private var interListener: RXInterstitialEventListener? = null
    private var splashListener: RXSplashEventListener? = null
    /**
     * Set by the first attach of any built view; it ends isReady and stops repeats of onShow.
     */
    private var shown = false
    /**
     * Guards onClose, so the close button, a dialog dismiss and the splash timer together close
     * only once.
     */
    private var closed = false
    private var released = false
    /**
     * Non-null exactly for format "inter"; onShow, onClick and onClose check it to choose the
     * player's reporting over their own tracking and events.
     */
    private val interEvents = if (format != "inter") null else object : CommonVideoListener() {
        override fun isRewardedVideo() = false
    }

    override fun setRXBannerListener(listener: RXBannerEventListener) {
        bannerListener = listener
    }

    override fun setRXNativeListener(listener: RXNativeEventListener) {
        nativeListener = listener
    }

    override fun setInterstitialEventListener(listener: RXInterstitialEventListener) {
        interListener = listener
    }

    override fun setEventListener(listener: RXSplashEventListener) {
        splashListener = listener
    }

    override fun render() {
        val view = try {
            // The close action only takes the view out of its parent; when the view has no parent
            // it does nothing.
            buildView(RContext.getInstance().context) { (it.parent as ViewGroup?)?.removeView(it) }
        } catch (e: RuntimeException) {
            // no WebView on this device
            bannerListener?.onRenderFail(adInfo, RXError.SHOW_FAIL)
            nativeListener?.onRenderFail(adInfo, RXError.SHOW_FAIL)
            return
        }
        // Rendering reports no show; that waits until the caller attaches the view to a window.
        bannerListener?.onRenderSuccess(view)
        nativeListener?.onRenderSuccess(view)
    }

    /**
     * A view that was built but never attached leaves the ad ready.
     */
    override fun isReady(): Boolean = !shown && !released

    override fun show() {
        val activity = RContext.getInstance().topActivity
        // The show fails when the ad was already shown or released, or when no activity is in
        // front; both interstitial reporters hear it.
        if (!isReady() || activity == null) {
            interEvents?.onAdShowFail(offer, RXError.SHOW_FAIL)
            interListener?.onAdShowFail(adInfo, RXError.SHOW_FAIL)
            return
        }
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(buildView(activity) { dialog.dismiss() })
        // A back press and the close button both dismiss the dialog, and either way this reaches
        // onClose; the button also calls onClose directly, so the second call does nothing.
        dialog.setOnDismissListener { onClose() }
        dialog.show()
    }

    override fun release() {
        released = true
    }

    override fun getSplashView(activity: Activity): View? {
        // Returns null once the ad is shown or released, so a second splash view is never built.
        if (!isReady()) return null
        return buildView(activity) { (it.parent as ViewGroup?)?.removeView(it) }.apply {
            // After SPLASH_SECONDS, which is 5 s or 5000 ms, the view removes itself and closes,
            // unless a close has already happened.
            postDelayed({ if (!closed) { (parent as ViewGroup?)?.removeView(this); onClose() } }, SPLASH_SECONDS * 1000L)
        }
    }

    /** The page, a tap on which is the click, and a close button; attaching it is the show. */
    private fun buildView(context: Context, close: (View) -> Unit): View {
        val root = FrameLayout(context)
        val webView = RWebViewManager.getWebView(offer.endCard)
        webView.setWebViewClickable(false)
        webView.setRWebViewClickListener(object : RWebViewClickListener {
            // Every tap calls onClick; unlike show and close, clicks are reported each time.
            override fun onWebViewClick() = onClick()
        })
        root.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val closeButton = ImageView(context)
        closeButton.setImageResource(R.drawable.ic_rsdk_back)
        // The caller's action runs first, so the view is already removed or dismissed before the
        // close is reported.
        closeButton.setOnClickListener {
            close(root)
            onClose()
        }
        val size = dip2px(context, 24f)
        root.addView(closeButton, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.TOP))
        // Attaching to a window is the show; detaching reports nothing, since a close only comes
        // from the button, a dismiss or the splash timer.
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = onShow()
            override fun onViewDetachedFromWindow(v: View) = Unit
        })
        return root
    }

    private fun onShow() {
        if (shown) return
        shown = true
        if (interEvents != null) {
            interEvents.onAdShow(offer)
        } else {
            track(offer.impressionUrl)
            event("rx_${format}_show")
        }
        bannerListener?.onAdShow(adInfo)
        nativeListener?.onAdShow(adInfo)
        interListener?.onAdShow(adInfo)
        splashListener?.onShowSuccess(adInfo)
    }

    private fun onClick() {
        if (interEvents != null) {
            interEvents.onAdClick(offer) {}
        } else {
            // The redirects run off the main thread; only their failures become events, carrying
            // the error text.
            RXClick(offer.unitId).performClick(offer, object : OnClickJumpListener {
                override fun onStart(bean: ClickableInfo) = Unit
                override fun onClickJumpSuccess(bean: ClickableInfo, result: ClickableInfo.ClickResult?) = Unit
                override fun onClickJumpFailure(bean: ClickableInfo, result: ClickableInfo.ClickResult?) =
                    event("rx_${format}_jump_failure", result?.errorMessage)
                override fun onJump2TargetSuccess(bean: ClickableInfo, result: ClickableInfo.ClickResult?) = Unit
                override fun onJump2TargetFailure(bean: ClickableInfo, result: ClickableInfo.ClickResult?) =
                    event("rx_${format}_jump_target_failure", result?.errorMessage)
            })
            // Notice URLs fire at tap time, without waiting for the jump to finish.
            track(offer.noticeUrl)
            event("rx_${format}_click")
        }
        bannerListener?.onAdClick(adInfo)
        nativeListener?.onAdClick(adInfo)
        interListener?.onAdClick(adInfo)
        splashListener?.onClick(adInfo)
    }

    private fun onClose() {
        if (closed) return
        closed = true
        if (interEvents != null) interEvents.onAdClose(offer) else event("rx_${format}_close")
        bannerListener?.onAdClose(adInfo)
        nativeListener?.onAdClose(adInfo)
        interListener?.onAdClose(adInfo)
        splashListener?.onDismiss(adInfo)
    }

    private fun track(urls: String) {
        // The field holds a JSON array of URLs as text, and each element is sent through
        // TrackUtil; for example, two URLs fire two requests.
        val list = JSONArray(urls)
        for (i in 0 until list.length()) TrackUtil.trackUrl(list.getString(i))
    }

    private fun event(name: String, message: String? = null) {
        // The request count is read when the event is sent, so it includes loads made after this
        // offer's load.
        sendAdEvent(name, offer.unitId, offer.templateId, offer.offerId, offer.requestId,
            RequestTimesRepository.getHistoryTimes(offer.unitId), message)
    }

    companion object {
        const val SPLASH_SECONDS = 5
    }
}
