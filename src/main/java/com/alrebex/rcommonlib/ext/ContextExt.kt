package com.alrebex.rcommonlib.ext

import android.content.Context

/** dp to px, rounded. */
fun dip2px(context: Context, dpValue: Float): Int =
    (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
