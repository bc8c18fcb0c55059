/*
 * Bridges the RXSDK reward video ad into the CustomRewardVideoAdapter contract through two paths.
 * In bidding, startBiddingRequest initialises the SDK through RoulaxInitManager, loads an ad at
 * the bid floor, stores it in RoulaxBiddingCache and reports its price with the returned cache id.
 * In loading, loadCustomNetworkAd either takes a cached ad by the payload id or, when there is
 * none, initialises the SDK and loads directly. Both load paths end with videoAd set, the event
 * listener attached and onAdCacheLoaded called, after which isAdReady, show and destory act on
 * videoAd.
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
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.out.reward.RXRewardVideoAd
import com.alrebex.out.reward.RXRewardVideoEventListener

class RoulaxRewardVideoAdapter : CustomRewardVideoAdapter() {
  /**
   * Ad obtained by either load path; it stays null until one succeeds, and isAdReady, show and
   * destory all act on it.
   */
  private var videoAd: RXRewardVideoAd? = null
  /**
   * Set from the unit_id server entry by both request paths, used for every load and as the cache
   * key, and returned as the placement id; it stays empty until a request carries it.
   */
  private var unitId: String = ""

  /**
   * 竞价请求
   */
  override fun startBiddingRequest(context: Context?, serverExtra: Map<String, Any>?, extra: Map<String, Any>?, biddingListener: ATBiddingListener?): Boolean {
    // Failures are reported through onC2SBidResult rather than through the return value, which is
    // true on every path.
    serverExtra?.let {
      if (serverExtra.containsKey(RoulaxToponConst.APP_ID) && serverExtra.containsKey(RoulaxToponConst.UNIT_ID)) {
        val appId = it[RoulaxToponConst.APP_ID].toString()
        unitId = it[RoulaxToponConst.UNIT_ID].toString()
        // The ad is only fetched once SDK initialisation succeeds; the floor is read from the same
        // server map, so a missing or unparsable bid_floor bids with a floor of 0.0.
        RoulaxInitManager.init(appId, object : RXSDK.RXSDKInitListener {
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

  /**
   * 加载缓存广告（竞价或瀑布流）
   */
  override fun loadCustomNetworkAd(context: Context?, serverExtra: Map<String, Any>?, localExtra: Map<String, Any>?) {
    logger("loadCustomNetworkAd")
    serverExtra?.let {
      // A non-empty payload selects the cached-ad path instead of a new load; an empty one falls
      // through to the app_id/unit_id check and a direct load.
      val cacheId = RoulaxToponConst.getCacheId(serverExtra)
      if (!TextUtils.isEmpty(cacheId)) {
        // A missing cache entry yields null, which is reported as error 1003.
        val cacheVideo = RoulaxBiddingCache.getCachedAd(cacheId, RoulaxBiddingCache.CacheType.RewardVideo) as RXRewardVideoAd?
        cacheVideo?.let {
          videoAd = it
          // The listener is attached before the load is reported, so any later show forwards play,
          // failure, click, reward and close events to mImpressionListener.
          setVideoListener()
          mLoadListener.onAdCacheLoaded()
        } ?: mLoadListener.onAdLoadError("1003", "Bidding cache is null")
      } else if (serverExtra.containsKey(RoulaxToponConst.APP_ID) && serverExtra.containsKey(RoulaxToponConst.UNIT_ID)) {
          val appId = serverExtra[RoulaxToponConst.APP_ID].toString()
          unitId = serverExtra[RoulaxToponConst.UNIT_ID].toString()
          RoulaxInitManager.init(appId, object : RXSDK.RXSDKInitListener {
            override fun onSDKInitFailure(error: RXError) {
              mLoadListener.onAdLoadError(error.code, error.msg)
            }

            override fun onSDKInitSuccess() {
              loadRV(RoulaxToponConst.getBidFloor(serverExtra))
            }
          })

      } else {
        mLoadListener.onAdLoadError("1002", "appId or unitId is null")
      }
    } ?: mLoadListener.onAdLoadError("1002", "serve param null")
  }

  /**
   * 加载广告
   */
  private fun loadRV(bidFloor: Double) {
    // Direct load path: a fresh SDK ad object loads unitId at the given floor. Success stores the
    // ad the same way the cache path does, and failure forwards the SDK error code and message.
    val sdkAd = RXSDK.createRXSdkAd()
    sdkAd.loadRewardVideo(unitId, bidFloor, object : RXSdkAd.RXRewardVideoAdListener {
      override fun success(adInfo: RXAdInfo, rewardVideoAd: RXRewardVideoAd) {
        Log.i("anythink", "load success, unitId: $unitId, price: ${adInfo.price}")
        videoAd = rewardVideoAd
        setVideoListener()
        mLoadListener.onAdCacheLoaded()
      }

      override fun failure(adInfo: RXAdInfo, error: RXError) {
        mLoadListener.onAdLoadError(error.code, error.msg)
      }

    })
  }

  /**
   * 是否有缓存广告
   */
  override fun isAdReady(): Boolean {
    // False both when no ad was loaded and when the loaded ad reports that it is not ready.
    return videoAd?.isReady ?: false
  }

  /**
   * 获取网络sdk
   */
  override fun getNetworkSDKVersion() = RoulaxToponConst.VERSION

  override fun getNetworkName() = RoulaxToponConst.NET_REWARD_VIDEO

  /**
   * 获取网络广告位ID
   */
  override fun getNetworkPlacementId() = unitId

  /**
   * 展示广告
   */
  override fun show(activity: Activity?) {
    // With no ad loaded, show reports a play failure with an empty code and message instead of
    // doing nothing.
    videoAd?.show() ?: mImpressionListener.onRewardedVideoAdPlayFailed("","")
  }

  /**
   * 广告销毁
   */
  override fun destory() {
    videoAd?.release()
  }

  @SuppressLint("LongLogTag")
  private fun logger(msg: String) {
    Log.d("RoulaxRewardVideoAdapter", msg)
  }

  private fun setVideoListener() {
    videoAd?.setRewardVideoEventListener(object : RXRewardVideoEventListener {
      override fun onAdShow(adInfo: RXAdInfo) {
        mImpressionListener.onRewardedVideoAdPlayStart()
      }

      override fun onAdShowFail(adInfo: RXAdInfo, error: RXError) {
        mImpressionListener.onRewardedVideoAdPlayFailed(error.code, error.msg)
      }

      override fun onAdClick(adInfo: RXAdInfo) {
        mImpressionListener.onRewardedVideoAdPlayClicked()
      }

      override fun onRewarded(adInfo: RXAdInfo) {
        mImpressionListener.onReward()
      }

      override fun onAdClose(adInfo: RXAdInfo) {
        mImpressionListener.onRewardedVideoAdClosed()
      }
    })
  }

  /**
   * 拉取可缓存广告
   */
  private fun cacheBiddingAd(biddingListener: ATBiddingListener?, bidFloor: Double) {
    // Bidding load: the ad is stored in RoulaxBiddingCache under unitId, and the returned id is
    // sent with the price in USD. A null id turns a successful load into a failed bid.
    val sdkAd = RXSDK.createRXSdkAd()
    sdkAd.loadRewardVideo(unitId, bidFloor, object : RXSdkAd.RXRewardVideoAdListener {
      override fun success(adInfo: RXAdInfo, rewardVideoAd: RXRewardVideoAd) {
        val cachedId = RoulaxBiddingCache.cacheAd(unitId, RoulaxBiddingCache.CacheType.RewardVideo, rewardVideoAd)
        if (cachedId != null) {
          Log.i("anythink", "bid success, unitId: $unitId, price: ${adInfo.price}")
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
