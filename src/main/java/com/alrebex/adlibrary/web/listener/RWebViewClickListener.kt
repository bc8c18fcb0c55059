/*
 * Told when a tap lands on a web view that is not clickable.
 */
package com.alrebex.adlibrary.web.listener

interface RWebViewClickListener {
    fun onWebViewClick()
}
