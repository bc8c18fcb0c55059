package com.alrebex.out

/**
 * What the listeners are told about a unit's ad: once an offer is loaded, its price (USD).
 */
class RXAdInfo(@Suppress("UNUSED_PARAMETER") unitId: String) {
    var price: Double = 0.0
}
