package com.alrebex.click2.bean

/**
 * A click on an offer: the click URL whose redirects are followed.
 */
class ClickableInfo(val clickUrl: String) {
    class ClickResult(val errorMessage: String?)
}
