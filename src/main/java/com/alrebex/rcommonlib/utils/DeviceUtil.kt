package com.alrebex.rcommonlib.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Device values sent with requests. Ids the platform withholds (IMEI, MAC address) are sent empty,
 * and so is the advertising id until Google Play services told it.
 */
object DeviceUtil {
    @Volatile
    private var gaid = ""
    private val gaidAsked = AtomicBoolean()

    fun getBuildVersion(): String = Build.VERSION.RELEASE ?: ""

    @Suppress("DEPRECATION")
    fun getVersionName(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            0
        }

    /** 1 portrait, 2 landscape. */
    fun getScreenOrientation(context: Context): Int =
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 1

    fun getPhoneBrand(): String = Build.BRAND ?: ""

    fun getPhoneModel(): String = Build.MODEL ?: ""

    /** The first call reads the advertising id off the main thread; it is returned once known. */
    fun getGaid(context: Context): String {
        if (gaidAsked.compareAndSet(false, true)) {
            Thread {
                try {
                    gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
                } catch (e: Exception) {
                    RXLogUtil.d("no advertising id: $e")
                }
            }.start()
        }
        return gaid
    }

    private fun operator(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperator ?: ""

    fun getMcc(context: Context): String = operator(context).take(3)

    fun getMnc(context: Context): String = operator(context).drop(3)

    fun getLanguage(): String = Locale.getDefault().language

    fun getTimezone(): String = TimeZone.getDefault().id

    fun getScreenSize(context: Context): String =
        context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }

    fun getDeviceId(context: Context): String = ""

    fun getMacAddress(context: Context): String = ""

    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
