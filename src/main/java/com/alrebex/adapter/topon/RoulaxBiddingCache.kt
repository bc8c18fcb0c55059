/*
 * Holds ads loaded during bidding until the winning load asks for them. It keeps one map per
 * CacheType, keyed by a cache id made of the unit id followed by the current time in milliseconds.
 * cacheAd stores an ad and returns its id, and getCachedAd returns the ad and removes it, so each
 * id can be read once. When the ad does not match the map's type, the cast fails and the result is
 * null instead of an exception.
 */
package com.alrebex.adapter.topon

import android.util.Log
import com.alrebex.out.banner.RXBannerAd
import com.alrebex.out.interstitial.RXInterstitialAd
import com.alrebex.out.nativead.RXNativeAd
import com.alrebex.out.reward.RXRewardVideoAd
import com.alrebex.out.splash.RXSplashAd

object RoulaxBiddingCache {

    enum class CacheType {
        Banner,
        Inter,
        Native,
        RewardVideo,
        Splash
    }

    private val mCachedBannerMap = mutableMapOf<String, RXBannerAd>()
    private val mCachedInterMap = mutableMapOf<String, RXInterstitialAd>()
    private val mCachedNativeMap = mutableMapOf<String, RXNativeAd>()
    private val mCachedRewardVideoMap = mutableMapOf<String, RXRewardVideoAd>()
    private val mCachedSplashMap = mutableMapOf<String, RXSplashAd>()

    /**
     * generate cache id
     */
    private fun generateCacheId(pUnitId: String): String {
        // For example, unit "u1" at millisecond 1000 gives "u11000".
        return (pUnitId + System.currentTimeMillis())
    }

    fun <T> cacheAd(pUnitId: String, pType: CacheType, pCachedAd: T): String? {
        val cacheId = generateCacheId(pUnitId)
        // The try covers the casts below; a ClassCastException ends in the catch and the method
        // returns null.
        try {
            when (pType) {
                CacheType.Banner -> {
                    // pCachedAd must match the map chosen by pType, or the cast throws.
                    mCachedBannerMap[cacheId] = (pCachedAd as RXBannerAd)
                }
                CacheType.Inter -> {
                    mCachedInterMap[cacheId] = (pCachedAd as RXInterstitialAd)
                }
                CacheType.Native -> {
                    mCachedNativeMap[cacheId] = (pCachedAd as RXNativeAd)
                }
                CacheType.RewardVideo -> {
                    mCachedRewardVideoMap[cacheId] = (pCachedAd as RXRewardVideoAd)
                }
                CacheType.Splash -> {
                    mCachedSplashMap[cacheId] = (pCachedAd as RXSplashAd)
                }
            }
            return cacheId
        } catch (e: Exception) {
            Log.d("RoulaxBiddingCache", "cache ad fail, there is a class cast exception!!")
        }
        return null
    }

    /**
     * Reading and removing happen together, so an unknown id and an id that has already been taken
     * both give null.
     */
    fun <T> getCachedAd(pCacheId: String, pType: CacheType): T? {
        try {
            var cachedAd: Any? = null
            when (pType) {
                CacheType.Banner -> {
                    cachedAd = mCachedBannerMap[pCacheId]
                    // Removing on read makes each cache id single-use.
                    mCachedBannerMap.remove(pCacheId)
                }
                CacheType.Inter -> {
                    cachedAd = mCachedInterMap[pCacheId]
                    mCachedInterMap.remove(pCacheId)
                }
                CacheType.Native -> {
                    cachedAd = mCachedNativeMap[pCacheId]
                    mCachedNativeMap.remove(pCacheId)
                }
                CacheType.RewardVideo -> {
                    cachedAd = mCachedRewardVideoMap[pCacheId]
                    mCachedRewardVideoMap.remove(pCacheId)
                }
                CacheType.Splash -> {
                    cachedAd = mCachedSplashMap[pCacheId]
                    mCachedSplashMap.remove(pCacheId)
                }
            }
            return if (cachedAd != null) (cachedAd as T) else null
        } catch (e: Exception) {
            Log.d("RoulaxBiddingCache", "get cache fail, there is a class cast exception!!")
        }
        return null
    }

}
