package com.alrebex.click2.bean

/**
 * A click on an offer: the click URL and, once its redirects are followed, the landing URL.
 */
class ClickableInfo(val unitId: String, val offerId: String, val clickUrl: String) {
    var targetUrl = ""

    class ClickResult(val errorMessage: String?)
}
