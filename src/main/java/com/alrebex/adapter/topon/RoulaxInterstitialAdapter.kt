/*
 * Connects an RX SDK interstitial ad to the mediation framework's custom interstitial adapter.
 * There are two ways to get an ad. In bidding, startBiddingRequest initializes the SDK, loads an
 * ad, stores it in RoulaxBiddingCache and reports its price and cache token. Later,
 * loadCustomNetworkAd gets a cache id in the server extras and takes the stored ad back out. With
 * no cache id, loadCustomNetworkAd initializes the SDK and loads an ad directly. Either way the ad
 * goes into interAd and its event listener is attached before onAdCacheLoaded fires. show,
 * isAdReady and destory all act on that same field.
 */
package com.alrebex.adapter.topon

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.RXSDK.RXSDKInitListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.out.interstitial.RXInterstitialAd
import com.alrebex.out.interstitial.RXInterstitialEventListener

class RoulaxInterstitialAdapter : CustomInterstitialAdapter() {

    /**
     * Holds the loaded or cache-restored ad. It stays null until a load succeeds, so show reports
     * an error and isAdReady returns false.
     */
    private var interAd: RXInterstitialAd? = null

    /**
     * Set from the server extras on the direct-load and bidding paths, but not on the cache path.
     * getNetworkPlacementId returns an empty string until it is set.
     */
    private var unitId = ""


    override fun loadCustomNetworkAd(
        context: Context?,
        serverExtra: Map<String, Any>?,
        local: Map<String, Any>?
    ) {
        logger("loadCustomNetworkAd")
        serverExtra?.let { serverExtras ->
            RoulaxToponConst.getCacheId(serverExtras).let {
                // A non-empty cache id means a bid already loaded and stored an ad. An empty id
                // falls through to a fresh load.
                if (!TextUtils.isEmpty(it)) {
                    // If the cache returns null for this id, the load fails with code 1003.
                    val inter = RoulaxBiddingCache.getCachedAd(it, RoulaxBiddingCache.CacheType.Inter) as RXInterstitialAd?
                    inter?.let { ad ->
                        interAd = ad
                        // The listener is attached before reporting the load, so show, click and
                        // close events always reach mImpressListener.
                        setInterListener()
                        mLoadListener.onAdCacheLoaded()
                    } ?: mLoadListener.onAdLoadError("1003", "Bidding cache is null")
                } else {
                    // Both keys must be present before init starts. If either is missing, the load
                    // fails at once with code 1002.
                    if (serverExtras.containsKey(RoulaxToponConst.APP_ID) && serverExtras.containsKey(RoulaxToponConst.UNIT_ID)) {
                        val appId = serverExtras[RoulaxToponConst.APP_ID].toString()
                        unitId = serverExtras[RoulaxToponConst.UNIT_ID].toString()

                        RoulaxInitManager.init(appId, object : RXSDKInitListener {
                            override fun onSDKInitSuccess() {
                                // The floor from the server extras is passed to the SDK load
                                // request.
                                loadInter(RoulaxToponConst.getBidFloor(serverExtras))
                            }

                            override fun onSDKInitFailure(error: RXError) {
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


    private fun loadInter(bidFloor: Double) {
        RXSDK.createRXSdkAd()
            .loadInterstitial(unitId,
                bidFloor,
                object : RXSdkAd.RXInterstitialAdListener {
                    override fun success(adInfo: RXAdInfo, interAd: RXInterstitialAd) {
                        Log.i("anythink", "load success, unitId: $unitId, price: ${adInfo.price}")
                        // The qualified this is needed because the callback parameter has the same
                        // name as the field.
                        this@RoulaxInterstitialAdapter.interAd = interAd
                        setInterListener()
                        mLoadListener.onAdCacheLoaded()
                    }

                    override fun failure(adInfo: RXAdInfo, error: RXError) {
                        mLoadListener.onAdLoadError(error.code, error.msg)
                    }
                })
    }

    private fun setInterListener() {
        // Forwards each SDK display event to the matching framework callback. A show failure is
        // reported as a video error.
        interAd?.setInterstitialEventListener(object : RXInterstitialEventListener {
            override fun onAdShow(adInfo: RXAdInfo) {
                mImpressListener.onInterstitialAdShow()
            }

            override fun onAdShowFail(adInfo: RXAdInfo, error: RXError) {
                mImpressListener.onInterstitialAdVideoError(error.code, error.msg)
            }

            override fun onAdClick(adInfo: RXAdInfo) {
                mImpressListener.onInterstitialAdClicked()
            }

            override fun onAdClose(adInfo: RXAdInfo) {
                mImpressListener.onInterstitialAdClose()
            }

        })
    }

    /**
     * Always returns true. The bid result arrives later through listener, or at once when the
     * parameters are missing.
     */
    override fun startBiddingRequest(
        context: Context?,
        serverExtra: MutableMap<String, Any>?,
        local: MutableMap<String, Any>?,
        listener: ATBiddingListener?
    ): Boolean {
        serverExtra?.let { serverExtras ->
            if (serverExtras.containsKey(RoulaxToponConst.APP_ID) && serverExtras.containsKey(RoulaxToponConst.UNIT_ID)) {
                val appId = serverExtras[RoulaxToponConst.APP_ID].toString()
                unitId = serverExtras[RoulaxToponConst.UNIT_ID].toString()

                RoulaxInitManager.init(appId, object : RXSDKInitListener {
                    override fun onSDKInitSuccess() {
                        // Loading is deferred until SDK init succeeds. An init failure becomes a
                        // failed bid carrying the error's string form.
                        cacheBiddingAd(listener, RoulaxToponConst.getBidFloor(serverExtras))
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

    private fun cacheBiddingAd(listener: ATBiddingListener?, bidFloor: Double) {
        RXSDK.createRXSdkAd()
            .loadInterstitial(unitId, bidFloor,
                object : RXSdkAd.RXInterstitialAdListener {
                    override fun success(adInfo: RXAdInfo, interAd: RXInterstitialAd) {
                        // cacheAd gives a token or null. A token becomes the bid token with the
                        // SDK price in USD, and null becomes a "cache fail" bid.
                        RoulaxBiddingCache.cacheAd(
                            unitId, RoulaxBiddingCache.CacheType.Inter,
                            interAd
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

                    override fun failure(adInfo: RXAdInfo, error: RXError) {
                        listener?.onC2SBidResult(ATBiddingResult.fail(error.toString()))
                    }

                })
    }

    override fun show(activity: Activity?) {
        // With no ad loaded, show reports a video error with an empty code and message instead of
        // showing anything.
        interAd?.also {
            it.show()
        } ?: mImpressListener.onInterstitialAdVideoError("", "")
    }

    override fun getNetworkName(): String {
        return RoulaxToponConst.NET_INTERSTITIAL
    }

    override fun getNetworkPlacementId(): String {
        return unitId
    }

    override fun getNetworkSDKVersion(): String {
        return RoulaxToponConst.VERSION
    }

    override fun isAdReady(): Boolean {
        return interAd?.isReady() ?: false
    }

    override fun destory() {
        // Releases the SDK ad, but interAd keeps its reference afterward.
        interAd?.release()
    }


    @SuppressLint("LongLogTag")
    private fun logger(msg: String) {
        Log.d("RoulaxInterstitialAdapter", msg)
    }
}
