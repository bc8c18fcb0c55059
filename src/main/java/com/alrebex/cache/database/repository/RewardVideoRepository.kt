package com.alrebex.cache.database.repository

import com.alrebex.cache.database.entity.OfferRewardVideo
import com.alrebex.cache.database.entity.OfferVideo

/**
 * The loaded reward video offer of each unit.
 */
object RewardVideoRepository {

    private val offers = HashMap<String, OfferRewardVideo>()

    @Synchronized
    fun getRewardVideoByUnitId(unitId: String?): OfferRewardVideo? = offers[unitId]

    /** Stamps the offer's cacheTime and keeps it as its unit's offer. */
    @Synchronized
    fun cacheRewardVideo(offer: OfferRewardVideo) {
        offer.cacheTime = System.currentTimeMillis()
        offers[offer.unitId] = offer
    }

    /** Removes the unit's offer if it is this one; a null offer removes nothing. */
    @Synchronized
    fun removeCache(offer: OfferVideo?) {
        if (offer != null && offers[offer.unitId]?.offerId == offer.offerId) offers.remove(offer.unitId)
    }
}
