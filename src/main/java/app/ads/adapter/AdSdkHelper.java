/*
 * Static facade that the ad layer calls for app data and actions. It delegates to the QfqAdManager
 * singleton, DeviceUtils, WebViewNavigator, NetworkReceiver and NotchUtil. Several getters read
 * QfqAdManager's current ad config. When that config or a field is missing, they fall back to a
 * stored preference, a cached MMKV string, or a zero or empty value. buildQueryParams combines
 * several of these getters with the Adjust attribution JSON from AdjustHelper into one query
 * string.
 */
package app.ads.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.ad.select.DeviceUtils;
import app.ad.select.PrefsHelper;
import app.ad.select.WebViewNavigator;

import app.network.NetworkListener;
import app.network.NetworkReceiver;

import qfq.ad.tool.AdLauncher;

import app.qfq.manager.QfqAdManager;

import ad.tracking.UserInfoResponse;

import app.ads.display.notch.NotchUtil;

public class AdSdkHelper {
    /**
     * Opens the page with isScale set to false.
     */
    public static void openPage(int openMode, String url, String pageConfig, Activity activity) {
        navigate(openMode, url, pageConfig, activity, false);
    }

    public static void checkBlackPackage(LoadCallback loadCallback) {
        QfqAdManager.getInstance().addBlackCheck(loadCallback);
    }

    public static boolean openStorePage() {
        // Hands DeviceUtils the Play Store package name and a details URL built from this app's
        // own package name, then returns its boolean unchanged.
        return DeviceUtils.openStore(QfqAdManager.getInstance().getContext(), "com.android.vending", "https://play.google.com/store/apps/details?id=" + QfqAdManager.getInstance().getContext().getPackageName());
    }

    public static String getMetaData(Context context, String name) {
        return DeviceUtils.getMetaData(context, name);
    }


    /**
     * Registers the listener with the shared NetworkReceiver. Pair it with unregisterNetworkListener
     * on the same context to unregister.
     */
    public static void registerNetworkListener(Context context, NetworkListener networkListener) {
        NetworkReceiver.getInstance().register(context, networkListener);
    }

    public static void launchEvaluate(Activity activity, CompleteCallback completeCallback) {
        DeviceUtils.launchEvaluate(activity, completeCallback);
    }

    public static void launchApp(Context context) {
        // Passes a fixed mode of 1 to AdLauncher.launch with the caller's context.
        AdLauncher.launch(context, 1);
    }

    public static void navigate(int openMode, String url, String pageConfig, Activity activity, boolean isScale) {
        WebViewNavigator.openWebViewWithType(openMode, url, pageConfig, activity, isScale);
    }

    public static void unregisterNetworkListener(Context context) {
        NetworkReceiver.getInstance().unregister(context);
    }

    public static int getTurn() {
        // A turn of 0 from config is treated the same as missing config, so both cases read the
        // stored "qfq_turn" pref. For example, config turn 0 with pref 3 returns 3, while config
        // turn 2 returns 2 without reading prefs.
        int mTurn = QfqAdManager.getInstance().getAdConfig() != null ? QfqAdManager.getInstance().getAdConfig().getTurn() : 0;
        if (mTurn == 0) {
            mTurn = PrefsHelper.getIntPref(QfqAdManager.getInstance().getContext(), "qfq_turn", 0);
        }
        return mTurn;
    }

    /**
     * Same fallback rule as getTurn, using the "qfq_ad_turn" pref.
     */
    public static int getAdTurn() {
        int adTurn = QfqAdManager.getInstance().getAdConfig() != null ? QfqAdManager.getInstance().getAdConfig().getAdTurn() : 0;
        if (adTurn == 0) {
            adTurn = PrefsHelper.getIntPref(QfqAdManager.getInstance().getContext(), "qfq_ad_turn", 0);
        }
        return adTurn;
    }


    public static String getAppId() {
        return QfqAdManager.getInstance().getAppId();
    }

    public static String getAdInfo() {
        try {
            // Prefers the JSON string QfqAdManager holds in memory and reads the MMKV copy only
            // when that is null or empty. Any exception, including one from MMKV, yields null.
            String raw = QfqAdManager.getInstance().getRawJson();
            if (TextUtils.isEmpty(raw)) {
                raw = MMKV.defaultMMKV().decodeString("QFQ_AD_INFO_367");
            }
            return raw;
        } catch (Exception e) {
            return null;
        }


    }


    public static String getChannel() {
        return QfqAdManager.getInstance().getChannel();
    }

    public static String buildQueryParams(Context context) {
        // r is the current time in milliseconds. adjust is AdjustHelper's attribution JSON text,
        // which is "{}" before Adjust has an attribution. _turn uses getTurn with its pref
        // fallback. Values are concatenated as they come, so a null channel or app id appears as
        // the text null.
        long current = System.currentTimeMillis();
        String appVersion = DeviceUtils.getVersionName(context);
        String channel = getChannel();
        String appId = getAppId();
        String imei = QfqAdManager.getInstance().getDeviceId();
        String adjust = String.valueOf(AdjustHelper.getAttributionJson());
        return "?r=" + current + "&_av=" + appVersion + "&_ch=" + channel + "&_appid=" + appId + "&imei2=" + imei + "&adjust=" + adjust + "&_turn=" + getTurn();
    }

    /**
     * Unlike getTurn there is no pref fallback, so this returns 0 whenever config is missing.
     */
    public static int getExAdTurn() {
        return QfqAdManager.getInstance().getAdConfig() != null ? QfqAdManager.getInstance().getAdConfig().getExAdTurn() : 0;
    }

    public final static String getTimestamp() {
        // Returns an empty string rather than null when QfqAdManager has no ResExt.
        return QfqAdManager.getInstance().getResExt() != null ? QfqAdManager.getInstance().getResExt().getTs() : "";
    }

    public static AppLovinSdk getAppLovinSdk(Context context) {
        return DeviceUtils.getAppLovinSdk(context);
    }

    public static UserInfoResponse getSdkModel() {
        return QfqAdManager.getInstance().getSdkModel();
    }
    public static String getInteractiveConfigJson(){
        try {
            // Returns null when the config or its interactive config is absent, or when Gson
            // serialization throws. Otherwise the interactive config is serialized with default
            // Gson settings.
            if(QfqAdManager.getInstance().getAdConfig()==null || QfqAdManager.getInstance().getAdConfig().getInteractiveConfig()==null){
                return null;
            }
            Gson gson = new Gson();
            return gson.toJson(QfqAdManager.getInstance().getAdConfig().getInteractiveConfig());
        }catch (Exception e){
            e.printStackTrace();

        }

        return null;
    }
    public static int getDayCount() {
        // Prefers the days elapsed since the config's register time. When that is 0 or less, it
        // uses the config's own day field truncated to int, or 0 without config. A register time
        // two days and five hours back gives 2, while one earlier today gives 0 and falls back to
        // the day field.
        int day = (int) (QfqAdManager.getInstance().getAdConfig() != null ? getDaysSince(QfqAdManager.getInstance().getAdConfig().getRegister_time()) : 0);
        if (day <= 0) {
            day = QfqAdManager.getInstance().getAdConfig() != null ? (int) QfqAdManager.getInstance().getAdConfig().getDay() : 0;
        }
        return day;
    }
    /**
     * Counts whole days from local midnight of the timestamp's day to now. Formatting as
     * yyyy-MM-dd in the default time zone and parsing back drops the time of day. With a timestamp
     * at 18:00 three days ago and now at 09:00, the gap is 3 days 9 hours, and integer division
     * gives 3. Math.abs makes future timestamps count days ahead. A day start at or before the
     * epoch, or a parse failure, leaves 0.
     */
    public  static long getDaysSince(long timestamp) {
        long days = 0;
        // 将时间戳转换为 Date 对象
        Date currentDate = new Date(timestamp);

        // 获取该日期的起始时间戳
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = dateFormat.format(currentDate);
        long startTimestamp = 0;
        try {
            startTimestamp = dateFormat.parse(formattedDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 计算时间差，单位为秒
        if (startTimestamp > 0) {
            long timeDifference = Math.abs((System.currentTimeMillis() - startTimestamp) / 1000);
            // 转换时间差为天数
            days = timeDifference / (24 * 60 * 60);
        }
        return days;
    }

    /**
     * The member id and the token are read from WebViewNavigator on every call; neither is cached
     * in this class.
     */
    public static String getMemberId() {
        return WebViewNavigator.getCurrentModelId();
    }

    public static String getSdkVersion() {

        return QfqAdManager.getInstance().getVersion();
    }

    /**
     * Returns WebViewNavigator's current token.
     */
    public static String getToken() {

        return WebViewNavigator.getCurrentToken();
    }

    /**
     * Safe-area insets and cutout checks go through the NotchUtil singleton with the activity's
     * window, so the activity must be non-null.
     */
    public static int getSafeAreaTop(Activity activity) {
        return NotchUtil.getInstance().getSafeAreaTop(activity.getWindow());
    }

    public static int getSafeAreaBottom(Activity activity) {
        return NotchUtil.getInstance().getSafeAreaBottom(activity.getWindow());
    }

    public static boolean hasCutout(Activity activity) {

        return NotchUtil.getInstance().hasCutout(activity.getWindow());
    }


    /**
     * Single completion signal that launchEvaluate passes on to DeviceUtils.launchEvaluate.
     */
    public interface CompleteCallback {

        void onComplete();
    }
    /**
     * Handed to QfqAdManager.addBlackCheck by checkBlackPackage, reporting either success or an
     * error message.
     */
    public interface LoadCallback {

        void onSuccess();

        void onError(String error);
    }
}
