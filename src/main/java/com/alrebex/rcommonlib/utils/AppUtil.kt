package com.alrebex.rcommonlib.utils

import android.content.Context

object AppUtil {
    fun getPackageName(context: Context): String = context.packageName

    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
