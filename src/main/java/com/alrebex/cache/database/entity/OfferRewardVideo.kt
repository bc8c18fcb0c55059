package com.alrebex.cache.database.entity

class OfferRewardVideo : OfferVideo() {
    /** When the offer was cached, in ms since the epoch. */
    var cacheTime = 0L
}
