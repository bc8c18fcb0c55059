/*
 * Connects RX SDK banner ads to the mediation framework's CustomBannerAdapter through two entry
 * points. In bidding, startBiddingRequest initializes the SDK through RoulaxInitManager, and
 * cacheBiddingAd then loads a banner, parks it in RoulaxBiddingCache and reports its price with
 * the cache id. When a bid wins, loadCustomNetworkAd receives that cache id and takes the ad back
 * out of the cache; without a cache id it initializes the SDK and loads through loadRXBanner. Both
 * paths end in setListener, which wires events and renders the ad, and the rendered view is what
 * getBannerView returns. The unitId and floorPrice fields are written by the entry methods and
 * read later by the load methods, so they must be set before a load starts.
 */
package com.alrebex.adapter.topon

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.banner.unitgroup.api.CustomBannerAdapter
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.out.banner.RXBannerAd
import com.alrebex.out.banner.RXBannerEventListener

class RoulaxBannerAdapter : CustomBannerAdapter() {

    /**
     * Written only in onRenderSuccess and read by getBannerView and destory, so getBannerView must
     * not be called before a render has succeeded.
     */
    private var mBannerView: View? = null
    private var appId = ""
    private var unitId = ""
    private var floorPrice = 0.0

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reads the unitId and floorPrice fields, so startBiddingRequest must set them first. On
     * success, the returned cache id goes out as the bid token, which comes back later in
     * serverParam. With a null context nothing loads and the bidding listener is never called.
     */
    private fun cacheBiddingAd(context: Context?, biddingListener: ATBiddingListener?) {
        context?.let {
            RXSDK.createRXSdkAd().loadBanner(it, unitId, floorPrice, object : RXSdkAd.RXBannerAdListener {
                override fun failure(adInfo: RXAdInfo, error: RXError) {
                    biddingListener?.onC2SBidResult(ATBiddingResult.fail(error.toString()))
                }

                override fun success(adInfo: RXAdInfo, bannerAd: RXBannerAd) {
                    // cacheAd returns null only when its type cast fails, which is reported here
                    // as a failed bid.
                    val cacheId = RoulaxBiddingCache.cacheAd(unitId, RoulaxBiddingCache.CacheType.Banner, bannerAd)
                    if (cacheId != null) {
                        Log.i("anythink", "bid success, unitId: $unitId, price: ${adInfo.price}")
                        biddingListener?.onC2SBidResult(ATBiddingResult.success(adInfo.price, cacheId, null, ATAdConst.CURRENCY.USD))
                    } else {
                        biddingListener?.onC2SBidResult(ATBiddingResult.fail("cache fail"))
                    }
                }
            })
        }
    }

    /**
     * A non-empty cache id means a bid already won and its ad is waiting in the cache; otherwise
     * this is a plain load that needs both the app id and the unit id. Every failure goes to
     * mLoadListener with code 1002 or 1003, or with the SDK's own error code.
     */
    override fun loadCustomNetworkAd(
        context: Context?,
        serverParam: Map<String, Any>?,
        localParam: Map<String, Any>?
    ) {
        serverParam?.let {
            val cacheId = RoulaxToponConst.getCacheId(it)
            if (!TextUtils.isEmpty(cacheId)) {
                // getCachedAd also removes the entry, so a second load with the same cache id gets
                // null and reports 1003.
                val ad = RoulaxBiddingCache.getCachedAd<RXBannerAd>(cacheId, RoulaxBiddingCache.CacheType.Banner)
                if (ad != null) {
                    setListener(ad)
                } else {
                    mLoadListener.onAdLoadError("1003", "Bidding cache is null")
                }
            } else {
                if (it.containsKey(RoulaxToponConst.APP_ID) && it.containsKey(RoulaxToponConst.UNIT_ID)) {
                    appId = it[RoulaxToponConst.APP_ID].toString()
                    unitId = it[RoulaxToponConst.UNIT_ID].toString()
                    floorPrice = RoulaxToponConst.getBidFloor(it)
                    logger("$networkName start load banner appId is $appId, unitId is $unitId, floor price is $floorPrice")
                    // The callback may come straight away if the SDK is already initialized, or
                    // only once a pending init finishes.
                    RoulaxInitManager.init(appId, object : RXSDK.RXSDKInitListener {
                        override fun onSDKInitFailure(error: RXError) {
                            logger("$networkName on init fail")
                            mLoadListener.onAdLoadError(error.code, error.msg)
                        }

                        override fun onSDKInitSuccess() {
                            logger("$networkName on init success")
                            loadRXBanner(context)
                        }
                    })
                } else {
                    mLoadListener.onAdLoadError("1002", "app id or unit id is null")
                }
            }
        } ?: run {
            mLoadListener.onAdLoadError("1002", "serve param null")
        }
    }

    /**
     * Returns true in every case; every failure, including missing params, is reported through
     * biddingListener instead. Only unitId and floorPrice are kept on the instance, and appId
     * stays local.
     */
    override fun startBiddingRequest(
        context: Context?,
        serverParam: Map<String, Any>?,
        localParam: Map<String, Any>?,
        biddingListener: ATBiddingListener?
    ): Boolean {
        serverParam?.let {
            if (it.containsKey(RoulaxToponConst.APP_ID) && it.containsKey(RoulaxToponConst.UNIT_ID)) {
                val appId = it[RoulaxToponConst.APP_ID].toString()
                unitId = it[RoulaxToponConst.UNIT_ID].toString()
                floorPrice = RoulaxToponConst.getBidFloor(it)
                RoulaxInitManager.init(appId, object : RXSDK.RXSDKInitListener {
                    override fun onSDKInitFailure(error: RXError) {
                        biddingListener?.onC2SBidResult(ATBiddingResult.fail(error.toString()))
                    }

                    override fun onSDKInitSuccess() {
                        cacheBiddingAd(context, biddingListener)
                    }
                })
            } else {
                biddingListener?.onC2SBidResult(ATBiddingResult.fail("app id or unit id is null"))
            }
        } ?: run {
            biddingListener?.onC2SBidResult(ATBiddingResult.fail("server params are null"))
        }
        return true
    }

    /**
     * Non-bidding load. With a null context no callback reaches mLoadListener.
     */
    private fun loadRXBanner(context: Context?) {
        context?.let {
            RXSDK.createRXSdkAd().loadBanner(it, unitId, floorPrice, object : RXSdkAd.RXBannerAdListener {
                override fun failure(adInfo: RXAdInfo, error: RXError) {
                    logger("$networkName on ad load fail: $error")
                    mLoadListener.onAdLoadError(error.code, error.msg)
                }

                override fun success(adInfo: RXAdInfo, bannerAd: RXBannerAd) {
                    Log.i("anythink", "load success, unitId: $unitId, price: ${adInfo.price}")
                    setListener(bannerAd)
                }
            })
        }
    }

    private fun logger(message: String) {
        Log.d("RoulaxBannerAdapter", message)
    }

    /**
     * The listener is attached before render is posted, so the render result callbacks reach it.
     * render always runs on the main looper, whichever thread calls this method.
     */
    private fun setListener(ad: RXBannerAd) {
        ad.setRXBannerListener(object : RXBannerEventListener {
            override fun onAdClick(pAdInfo: RXAdInfo) {
                logger("$networkName on ad click")
                mImpressionEventListener?.onBannerAdClicked()
            }

            override fun onAdClose(pAdInfo: RXAdInfo) {
                logger("$networkName on ad close")
                mImpressionEventListener?.onBannerAdClose()
            }

            override fun onAdShow(pAdInfo: RXAdInfo) {
                logger("$networkName on ad show")
                mImpressionEventListener?.onBannerAdShow()
            }

            override fun onRenderFail(pAdInfo: RXAdInfo, pError: RXError) {
                logger("$networkName on ad render fail")
                // A render failure is reported as a load failure, since loading counts as finished
                // only on render success.
                mLoadListener?.onAdLoadError(pError.code, pError.msg)
            }

            override fun onRenderSuccess(pView: View) {
                logger("$networkName on ad render success")
                // The view is stored before onAdCacheLoaded is signalled, so getBannerView has it
                // when the framework asks for it.
                mBannerView = pView

                mLoadListener?.onAdCacheLoaded()

                // Posting the change defers it until the view's current message is done; the view
                // is sized to fill its FrameLayout parent.
                mBannerView!!.post {
                    mBannerView!!.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            }
        })

        mainHandler.post {
            ad.render()
        }
    }

    /**
     * Detaches the banner from its parent if it has one; mBannerView itself is kept.
     */
    override fun destory() {
        mBannerView?.let { adView ->
            adView.parent?.let {
                (adView.parent as ViewGroup).removeView(adView)
            }
        }
    }

    override fun getNetworkName(): String {
        return RoulaxToponConst.NET_BANNER
    }

    override fun getNetworkSDKVersion(): String {
        return RoulaxToponConst.VERSION
    }

    override fun getBannerView(): View {
        return mBannerView!!
    }

    /**
     * Empty until a bid or a plain load sets it; the cache-id path of loadCustomNetworkAd does not
     * set it.
     */
    override fun getNetworkPlacementId(): String {
        return unitId
    }
}
