/*
 * Adapts the RXSDK splash ad to CustomSplashAdapter, using the same bid-then-cache and direct-load
 * paths as the reward video adapter. startBiddingRequest loads at the bid floor and stores the ad
 * in RoulaxBiddingCache, while loadCustomNetworkAd takes it back by the payload id or, lacking
 * one, initialises the SDK and loads directly. The adapter is its own RXSplashEventListener: show
 * attaches it and adds the SDK view to the container, and the callbacks become impression events.
 * Dismiss code 0 marks a normal close, and codes 1 and 2 mark failures. Both loads pass the fetch
 * timeout in seconds and report timeouts apart from other errors.
 */
package com.alrebex.adapter.topon

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.out.splash.RXSplashAd
import com.alrebex.out.splash.RXSplashEventListener

class RoulaxSplashAdapter : CustomSplashAdapter(), RXSplashEventListener {
  /**
   * Set by a cache hit or a direct load; show dereferences it with !! only after isAdReady has
   * returned true, which needs it non-null.
   */
  private var mSplashAd: RXSplashAd? = null
  /**
   * Kept from loadCustomNetworkAd so that loadSplashAd, which runs later from the init callback,
   * can read the bid floor. It is assigned before any path reaches loadSplashAd, which is what
   * makes its !! hold.
   */
  private var mServerExtra: Map<String, Any>? = null
  private var mUnitId: String = ""
  private var mAppId: String = ""

  override fun getNetworkSDKVersion(): String {
    return RoulaxToponConst.VERSION
  }

  /**
   * 获取网络名称
   */
  override fun getNetworkName(): String {
    return RoulaxToponConst.NET_SPLASH
  }

  /**
   * 获取网络广告位ID
   */
  override fun getNetworkPlacementId(): String {
    return mUnitId
  }

  override fun destory() {
    // Only drops the reference, after which isAdReady reports false.
    mSplashAd = null
  }

  /**
   * 调用SplashAd中的isAdReady()
   */
  override fun isAdReady(): Boolean {
    return mSplashAd?.isReady ?: false
  }

  override fun loadCustomNetworkAd(context: Context?, serverExtra: Map<String, Any>?, localExtra: Map<String, Any>?) {
    serverExtra?.let {
      mServerExtra = serverExtra
      // A non-empty payload selects the ad stored by a bidding load; a missing cache entry is
      // reported as 1003.
      val cacheId = RoulaxToponConst.getCacheId(serverExtra)
      if (!TextUtils.isEmpty(cacheId)) {

        val cacheSplash = RoulaxBiddingCache.getCachedAd(cacheId, RoulaxBiddingCache.CacheType.Splash) as RXSplashAd?
        cacheSplash?.let {
          mSplashAd = cacheSplash
          mLoadListener.onAdCacheLoaded()
        } ?: mLoadListener.onAdLoadError("1003", "Bidding cache is null")
      } else {
        if (!serverExtra.containsKey(RoulaxToponConst.APP_ID) || !serverExtra.containsKey(RoulaxToponConst.UNIT_ID)) {
          mLoadListener?.onAdLoadError("1001", "app_id or splash_unit_id is empty!")
          return
        }
        mAppId = serverExtra.get(RoulaxToponConst.APP_ID).toString()
        mUnitId = serverExtra.get(RoulaxToponConst.UNIT_ID).toString()
        // The direct load starts only after SDK initialisation succeeds; an init failure is
        // reported as 9003 with an empty message.
        RoulaxInitManager.init(mAppId, object : RXSDK.RXSDKInitListener {
          override fun onSDKInitFailure(error: RXError) {
            mLoadListener?.onAdLoadError("9003", "")
          }

          override fun onSDKInitSuccess() {
            loadSplashAd()
          }
        })
      }
    } ?: mLoadListener?.onAdLoadError("1002", "server extra params is empty!")
  }

  /**
   * 展示开屏广告
   */
  override fun show(activity: Activity, viewGroup: ViewGroup?) {
    if (isAdReady()) {
      // The listener is attached at show time, so the event callbacks below only fire for an ad
      // that is being shown.
      mSplashAd!!.setEventListener(this)
      val splashView = mSplashAd!!.getSplashView(activity)
      // With no view or no container nothing is added and the show fails (dismiss code 1).
      if (splashView != null && viewGroup != null) {
        viewGroup.addView(splashView)
      } else {
        mImpressionListener?.onSplashAdDismiss(1)
      }
    } else {
      // Code 2 separates "nothing was ready" from code 1, which is used when a ready ad cannot be
      // displayed.
      logger("splash ad is not ready")
      mImpressionListener?.onSplashAdDismiss(2)
    }
  }

  override fun onClick(adInfo: RXAdInfo) {
    mImpressionListener?.onSplashAdClicked()
  }

  /**
   * Code 0 marks a normal close, as opposed to the failure codes 1 and 2 used by show and
   * onShowFailure.
   */
  override fun onDismiss(adInfo: RXAdInfo) {
    mImpressionListener?.onSplashAdDismiss(0)
  }

  override fun onShowFailure(adInfo: RXAdInfo, error: RXError) {
    mImpressionListener?.onSplashAdDismiss(1)
  }

  override fun onShowSuccess(adInfo: RXAdInfo) {
    mImpressionListener?.onSplashAdShow()
  }

  /**
   * Works like the reward video bidding request: failures go to onC2SBidResult and true is
   * returned on every path. It sets mUnitId and mAppId but not mServerExtra, because the floor is
   * passed straight from the map.
   */
  override fun startBiddingRequest(context: Context?, serverExtra: Map<String, Any>?, extra: Map<String, Any>?, biddingListener: ATBiddingListener?): Boolean {
    serverExtra?.let {
      if (serverExtra.containsKey(RoulaxToponConst.APP_ID) && serverExtra.containsKey(RoulaxToponConst.UNIT_ID)) {
        mAppId = serverExtra.get(RoulaxToponConst.APP_ID).toString()
        mUnitId = serverExtra.get(RoulaxToponConst.UNIT_ID).toString()
        RoulaxInitManager.init(mAppId, object : RXSDK.RXSDKInitListener {
          override fun onSDKInitFailure(error: RXError) {
            biddingListener?.onC2SBidResult(ATBiddingResult.fail(error.toString()))
          }

          override fun onSDKInitSuccess() {
            cacheBiddingAd(biddingListener, RoulaxToponConst.getBidFloor(it))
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

  private fun logger(msg: String) {
    Log.d("RoulaxSplashAdapter", msg)
  }

  private fun loadSplashAd() {
    val sdkAd = RXSDK.createRXSdkAd()
    // The timeout is mFetchAdTimeout divided by 1000, so 5000 is passed as 5; a timeout is
    // reported as 9010, apart from ordinary failures.
    sdkAd.loadSplash(mUnitId, mFetchAdTimeout / 1000, RoulaxToponConst.getBidFloor(mServerExtra!!), object : RXSdkAd.RXSplashAdListener {
      override fun timeout(adInfo: RXAdInfo) {
        mLoadListener.onAdLoadError("9010", "onTimeout")
      }

      override fun success(adInfo: RXAdInfo, splashAd: RXSplashAd) {
        Log.i("anythink", "load success, unitId: $mUnitId, price: ${adInfo.price}")
        mSplashAd = splashAd
        mLoadListener?.onAdCacheLoaded()
      }

      override fun failure(adInfo: RXAdInfo, error: RXError) {
        mLoadListener?.onAdLoadError(error.code, error.msg)
      }

    })
  }

  /**
   * 拉取可缓存广告
   */
  private fun cacheBiddingAd(biddingListener: ATBiddingListener?, bidFloor: Double) {
    val sdkAd = RXSDK.createRXSdkAd()
    // Same load as loadSplashAd, but the ad goes into RoulaxBiddingCache. A timeout or a null
    // cache id fails the bid, and a success reports the price in USD with the cache id.
    sdkAd.loadSplash(mUnitId, mFetchAdTimeout / 1000, bidFloor, object : RXSdkAd.RXSplashAdListener {
      override fun timeout(adInfo: RXAdInfo) {
        biddingListener?.onC2SBidResult(ATBiddingResult.fail("on bidding load timeout"))
      }

      override fun success(adInfo: RXAdInfo, splashAd: RXSplashAd) {
        val cachedId = RoulaxBiddingCache.cacheAd(mUnitId, RoulaxBiddingCache.CacheType.Splash, splashAd)
        if (cachedId != null) {
          Log.i("anythink", "bid success, unitId: $mUnitId, price: ${adInfo.price}")
          biddingListener?.onC2SBidResult(ATBiddingResult.success(adInfo.price, cachedId, null, ATAdConst.CURRENCY.USD))
        } else {
          biddingListener?.onC2SBidResult(ATBiddingResult.fail("cache fail"))
        }
      }

      override fun failure(adInfo: RXAdInfo, error: RXError) {
        biddingListener?.onC2SBidResult(ATBiddingResult.fail(error.toString()))
      }

    })
  }
}
