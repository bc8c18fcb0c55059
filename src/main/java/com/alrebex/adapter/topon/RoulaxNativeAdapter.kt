/*
 * Connects RX SDK native express ads to the mediation framework's custom native adapter. It uses
 * the same two paths as the interstitial adapter: a bid loads one ad and stores it in
 * RoulaxBiddingCache for a token, and a later load either takes the ad from the cache by id or
 * initializes and loads it directly. Every ad is wrapped in RoulaxNativeAd, which starts rendering
 * on the main thread. Load success is reported only when rendering succeeds, by passing the
 * wrapper itself to onAdCacheLoaded, and a render failure becomes a load error.
 */
package com.alrebex.adapter.topon

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.core.api.ATCustomLoadListener
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.RXSDK.RXSDKInitListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.out.nativead.RXNativeAd
import com.alrebex.out.nativead.RXNativeEventListener

class RoulaxNativeAdapter : CustomNativeAdapter() {

    /**
     * These three are filled only on the direct-load path. loadRXNativeAd reads unitId and
     * floorPrice from here.
     */
    private var appId: String = ""
    private var unitId: String = ""
    private var floorPrice: Double = 0.0

    override fun loadCustomNetworkAd(
        context: Context?,
        serverExtra: MutableMap<String, Any>?,
        extras: MutableMap<String, Any>?,
    ) {
        serverExtra?.let { serverParams ->
            RoulaxToponConst.getCacheId(serverParams).let {
                // A non-empty cache id means a bid already stored an ad. A missing cached ad fails
                // with code 1003.
                if (!TextUtils.isEmpty(it)) {
                    val ad = RoulaxBiddingCache.getCachedAd(it, RoulaxBiddingCache.CacheType.Native) as RXNativeAd?
                    ad?.let {
                        // Rendering is asynchronous, so success is reported later from
                        // onRenderSuccess, not here.
                        RoulaxNativeAd(ad, mLoadListener).render()
                    } ?: mLoadListener.onAdLoadError("1003", "Bidding cache is null")
                } else {
                    if (serverParams.containsKey(RoulaxToponConst.APP_ID) && serverParams.containsKey(RoulaxToponConst.UNIT_ID)) {
                        appId = serverParams[RoulaxToponConst.APP_ID].toString()
                        unitId = serverParams[RoulaxToponConst.UNIT_ID].toString()
                        // The floor is kept in a field because loadRXNativeAd takes only the
                        // context and reads the floor here.
                        floorPrice = RoulaxToponConst.getBidFloor(serverParams)

                        logger("${getNetworkName()} start load banner appId is $appId, unitId is $unitId, floor price is ${floorPrice}")
                        RoulaxInitManager.init(appId, object : RXSDKInitListener {
                            override fun onSDKInitSuccess() {
                                logger("${getNetworkName()} on init success")
                                loadRXNativeAd(context)
                            }

                            override fun onSDKInitFailure(error: RXError) {
                                logger("${getNetworkName()} on init fail")
                                mLoadListener.onAdLoadError(error.code, error.msg)
                            }
                        })
                    } else {
                        mLoadListener.onAdLoadError("1002", "appId or unitId is null")
                    }
                }
            }
        } ?: mLoadListener.onAdLoadError("1002", "serve param null")
    }

    private fun loadRXNativeAd(context: Context?) {
        context?.let {
            RXSDK.createRXSdkAd()
                .loadNative(it, unitId, 1, floorPrice,
                    object : RXSdkAd.RXNativeAdListener {
                        override fun success(adInfo: RXAdInfo, nativeAdList: List<RXNativeAd>) {
                            logger("${getNetworkName()} on load success")
                            // Only the first ad in the list is wrapped and rendered.
                            RoulaxNativeAd(nativeAdList[0], mLoadListener).render()
                        }

                        override fun failure(adInfo: RXAdInfo, errorList: MutableList<RXError>) {
                            logger("${getNetworkName()} on load fail")
                            // Only the first error in the list is forwarded to the framework.
                            mLoadListener.onAdLoadError(errorList[0].code, errorList[0].msg)
                        }

                    })
        }
    }

    /**
     * Always returns true. The bid outcome is delivered through listener.
     */
    override fun startBiddingRequest(
        context: Context?,
        serverExtra: MutableMap<String, Any>?,
        local: MutableMap<String, Any>?,
        listener: ATBiddingListener?
    ): Boolean {
        serverExtra?.let { serverParams ->
            if (serverParams.containsKey(RoulaxToponConst.APP_ID) && serverParams.containsKey(RoulaxToponConst.UNIT_ID)) {
                val appId = serverParams[RoulaxToponConst.APP_ID].toString()
                // Only unitId is kept on the adapter. appId is needed just for init, and the floor
                // is passed directly to cacheBiddingAd.
                unitId = serverParams[RoulaxToponConst.UNIT_ID].toString()
                RoulaxInitManager.init(appId, object : RXSDKInitListener {
                    override fun onSDKInitSuccess() {
                        cacheBiddingAd(
                            context,
                            listener,
                            RoulaxToponConst.getBidFloor(serverParams)
                        )
                    }

                    override fun onSDKInitFailure(error: RXError) {
                        listener?.onC2SBidResult(ATBiddingResult.fail(error.toString()))
                    }
                })

            } else {
                listener?.onC2SBidResult(ATBiddingResult.fail("app id or unit id is null"))
            }
        } ?: listener?.onC2SBidResult(ATBiddingResult.fail("server params are null"))
        return true
    }

    private fun cacheBiddingAd(context: Context?, listener: ATBiddingListener?, bidFloor: Double) {
        context?.let {
            RXSDK.createRXSdkAd()
                .loadNative(
                    it, unitId, 1, bidFloor,
                    object : RXSdkAd.RXNativeAdListener {
                        override fun success(adInfo: RXAdInfo, nativeAdList: List<RXNativeAd>) {
                            // The first returned ad is cached under unitId as a Native entry. A
                            // null token becomes a "cache fail" bid; otherwise the token and the
                            // price in USD are reported.
                            RoulaxBiddingCache.cacheAd(
                                unitId, RoulaxBiddingCache.CacheType.Native,
                                nativeAdList[0]
                            )?.let { token ->
                                Log.i(
                                    "anythink",
                                    "bid success, unitId: $unitId, price: ${adInfo.price}"
                                )
                                listener?.onC2SBidResult(
                                    ATBiddingResult.success(
                                        adInfo.price,
                                        token,
                                        null,
                                        ATAdConst.CURRENCY.USD
                                    )
                                )
                            } ?: run {
                                listener?.onC2SBidResult(ATBiddingResult.fail("cache fail"))
                            }
                        }

                        override fun failure(adInfo: RXAdInfo, errorList: MutableList<RXError>) {
                            // The first error's string form becomes the failure reason.
                            listener?.onC2SBidResult(ATBiddingResult.fail(errorList[0].toString()))
                        }

                    })
        }
    }

    override fun getNetworkName(): String {
        return RoulaxToponConst.NET_NATIVE
    }

    override fun getNetworkPlacementId(): String {
        return unitId
    }

    override fun getNetworkSDKVersion(): String {
        return RoulaxToponConst.VERSION
    }

    override fun destory() {

    }

    private fun logger(message: String) {
        Log.d("RoulaxNativeAdapter", message)

    }

    /**
     * Wraps one RX SDK native ad for the framework. The constructor registers the SDK event
     * listener, so impressions, clicks, closes and render results are forwarded from the start.
     */
    class RoulaxNativeAd(private val nativeAd: RXNativeAd,
                         private val mLoadListener: ATCustomLoadListener) : CustomNativeAd() {

        /**
         * Holds the view the SDK produced once rendering succeeds. getAdMediaView returns it.
         */
        private var mContainerView: ViewGroup? = null
        /**
         * Bound to the main looper, so render runs on the UI thread whatever thread calls it, such
         * as an SDK init or load callback.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        init {
            nativeAd.setRXNativeListener(object : RXNativeEventListener {
                override fun onAdShow(pAdInfo: RXAdInfo) {
                    Log.d("RoulaxNativeAdapter", "Roulax-Native on ad show")
                    notifyAdImpression()
                }

                override fun onAdClick(pAdInfo: RXAdInfo) {
                    Log.d("RoulaxNativeAdapter", "Roulax-Native on ad click")
                    notifyAdClicked()
                }

                override fun onAdClose(pAdInfo: RXAdInfo) {
                    Log.d("RoulaxNativeAdapter", "Roulax-Native on ad close")
                    // The SDK's close event is reported as a dislike click.
                    notifyAdDislikeClick()
                }

                override fun onRenderSuccess(pView: View) {
                    Log.d("RoulaxNativeAdapter", "Roulax-Native on ad render success")
                    // The rendered view must be a ViewGroup, or this cast throws.
                    mContainerView = pView as ViewGroup
                    // This is the point where a load counts as successful, for both the cached
                    // path and the direct path.
                    mLoadListener.onAdCacheLoaded(this@RoulaxNativeAd)
                }

                override fun onRenderFail(pAdInfo: RXAdInfo, pError: RXError) {
                    Log.d("RoulaxNativeAdapter", "Roulax-Native on ad render fail")
                    mLoadListener.onAdLoadError(pError.code, pError.msg)
                }
            })
        }

        fun render() {
            mainHandler.post { nativeAd.render() }
        }

        override fun getAdMediaView(vararg objects: Any?): View? {
            // Valid only after onRenderSuccess has set the view. Before that, the non-null
            // assertion throws.
            return mContainerView!!
        }

        override fun isNativeExpress(): Boolean {
            // Marks the ad as express, so its display view comes from getAdMediaView.
            return true
        }
    }
}
