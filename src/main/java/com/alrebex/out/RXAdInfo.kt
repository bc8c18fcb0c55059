package com.alrebex.out

/**
 * What the listeners are told about an ad: its unit and, once an offer is loaded, its price (USD).
 */
class RXAdInfo(val unitId: String) {
    var price: Double = 0.0
}
