/*
 * Passes a click to onSingleClick only when more than minIntervalMillis have passed since the last
 * accepted click. Quicker clicks go to onFastClick, which does nothing unless overridden.
 */
package com.alrebex.rcommonlib.view

import android.view.View

abstract class OnSingleClickListener(private val minIntervalMillis: Long = 1000L): View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime > minIntervalMillis) {
            onSingleClick(v)
            // Only accepted clicks move the timestamp, so a burst of fast taps does not push the
            // window forward.
            lastClickTime = currentTimeMillis
        } else {
            onFastClick(v)
        }
    }

    open fun onFastClick(v: View?) {}

    /**
     * 两次点击间隔大于最小间隔时回调该方法
     */
    abstract fun onSingleClick(v: View?)
}
