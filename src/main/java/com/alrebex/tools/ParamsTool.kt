/*
 * Builds the parameter maps sent with SDK requests: structureCommonParams gathers device, app,
 * network and SDK fields into a new map on each call, and the other builders add their own keys on
 * top. Keys added later overwrite earlier ones, so the ad-request builder's bid_floor replaces the
 * common default 0, and each builder sets unit_id itself.
 */
package com.alrebex.tools

import android.os.Build

import com.alrebex.Const
import com.alrebex.RContext
import com.alrebex.RXSDK
import com.alrebex.rcommonlib.tools.NetworkTools
import com.alrebex.rcommonlib.utils.AppUtil
import com.alrebex.rcommonlib.utils.DeviceUtil

object ParamsTool {
    /**
     * 构建请求广告需要的公参
     */
    fun structureAdRequestParam(adType: Int, unitId: String, bidFloor: Double, reqTimes: Int): Map<String, Any> {
        // For example adType 3, unitId "u1", bidFloor 0.5 and reqTimes 2 give the common fields
        // plus these four keys, with bid_floor now 0.5 instead of 0.
        return structureCommonParams().apply {
            put("ad_type", adType)
            put("unit_id", unitId)
            put("bid_floor", bidFloor)
            put("req_times", reqTimes)
        }
    }

    /**
     * 构建统计请求需要的公参
     */
    fun structureAnalyticsParams(message: String): Map<String, Any> {
        return structureCommonParams().apply {
            put("message", message)
            // Analytics maps carry unit_id too, here as an empty string.
            put("unit_id", "")
        }
    }

    fun structureCommonParams(): MutableMap<String, Any> {
        // A fresh map on every call lets callers add keys without touching other requests; each
        // context-based value is read again through RContext each time.
        return HashMap<String, Any>().apply {
            put("system", 1)
            put("os_v", DeviceUtil.getBuildVersion())
            put("app_pname", AppUtil.getPackageName(RContext.getInstance().getContext()))
            put("app_vn", DeviceUtil.getVersionName(RContext.getInstance().getContext()))
            put("app_vc", DeviceUtil.getVersionCode(RContext.getInstance().getContext()))
            put("direction", DeviceUtil.getScreenOrientation(RContext.getInstance().getContext()))
            put("brand", DeviceUtil.getPhoneBrand())
            put("model", DeviceUtil.getPhoneModel())
            put("adid", DeviceUtil.getGaid(RContext.getInstance().getContext()))
            put("mnc", DeviceUtil.getMnc(RContext.getInstance().getContext()))
            put("mcc", DeviceUtil.getMcc(RContext.getInstance().getContext()))
            put("network", NetworkTools.getNetType(RContext.getInstance().getContext()))
            put("language", DeviceUtil.getLanguage())
            put("timezone", DeviceUtil.getTimezone())
            put("ua", Const.WebKitConfig.userAgent)
            put("sdkversion", 2107)
            put("screen_size", DeviceUtil.getScreenSize(RContext.getInstance().getContext()))
            put("ma", DeviceUtil.getDeviceId(RContext.getInstance().getContext()))
            put("mb", DeviceUtil.getMacAddress(RContext.getInstance().getContext()))
            put("mc", DeviceUtil.getAndroidId(RContext.getInstance().getContext()))
            put("app_bundle_name", AppUtil.getAppName(RContext.getInstance().getContext()))
            put("device_vendor", Build.MANUFACTURER)
            // ifa is always empty, and bid_floor stays 0 unless a builder overwrites it.
            put("ifa", "")
            put("bid_floor", 0)
            put("appid", RXSDK.getAppID())
        }
    }

    /**
     * Gives the common fields plus unit_id, with no ad type, request count or bid floor beyond the
     * common default.
     */
    fun structureUnitParams(unitId: String): Map<String, Any> {
        return structureCommonParams().apply {
            put("unit_id", unitId)
        }
    }

}
