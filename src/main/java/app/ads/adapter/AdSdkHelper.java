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

/**
 * Static helpers that read state through QfqAdManager.getInstance(). Methods that use its context
 * need the manager to hold one.
 */
public class AdSdkHelper {
    /**
     * Opens the page with isWebMode set to false.
     */
    public static void openPage(int viewId,String fancyUrl, String url, Activity activity) {
        navigate(viewId,fancyUrl, url, activity, false);
    }

    public static void setLoadCallback(LoadCallback loadCallback) {
        QfqAdManager.getInstance().addInteractionListener(loadCallback);
    }

    /**
     * Calls DeviceUtils.openStore with the store package and this app's details link, and returns
     * whatever openStore reports.
     */
    public static boolean isPlayStoreInstalled() {
        return DeviceUtils.openStore(QfqAdManager.getInstance().getContext(), "com.android.vending", "https://play.google.com/store/apps/details?id=" + QfqAdManager.getInstance().getContext().getPackageName());
    }

    public static String getSharedString(Context context, String str) {
        return DeviceUtils.getMetaData(context, str);
    }


    /**
     * Registers the listener with the shared NetworkReceiver. Pair it with destroyAd on the same
     * context to unregister.
     */
    public static void showAd(Context context, NetworkListener networkListener) {
        NetworkReceiver.getInstance().register(context, networkListener);
    }

    public static void requestWithCallback(Activity activity, CompleteCallback completeCallback) {
        DeviceUtils.launchEvaluate(activity, completeCallback);
    }

    public static void loadAd(Context context) {
        AdLauncher.launch(context, 1);
    }

    public static void navigate(int viewId,String fancyUrl, String url, Activity activity, boolean isWebMode) {
        WebViewNavigator.openWebViewWithType(viewId,fancyUrl, url, activity, isWebMode);
    }

    public static void destroyAd(Context context) {
        NetworkReceiver.getInstance().unregister(context);
    }

    /**
     * A config value of 0 counts as unset and falls back to the "qfq_turn" pref. A result of 0
     * means neither source has a value.
     */
    public static int getTurn2() {
        int mTurn = QfqAdManager.getInstance().getAdConfig() != null ? QfqAdManager.getInstance().getAdConfig().getTurn() : 0;
        if (mTurn == 0) {
            mTurn = PrefsHelper.getIntPref(QfqAdManager.getInstance().getContext(), "qfq_turn", 0);
        }
        return mTurn;
    }

    /**
     * Same fallback rule as getTurn2, using the "qfq_ad_turn" pref.
     */
    public static int getAdTurn2() {
        int adTurn = QfqAdManager.getInstance().getAdConfig() != null ? QfqAdManager.getInstance().getAdConfig().getAdTurn() : 0;
        if (adTurn == 0) {
            adTurn = PrefsHelper.getIntPref(QfqAdManager.getInstance().getContext(), "qfq_ad_turn", 0);
        }
        return adTurn;
    }


    public static String getAppId() {
        return QfqAdManager.getInstance().getAppId();
    }

    /**
     * Prefers the in-memory raw JSON and falls back to the MMKV cache. It may return null or
     * empty, and any exception yields null.
     */
    public static String getAdInfo() {
        try {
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
        return QfqAdManager.getInstance().getChannel2();
    }

    /**
     * Values are concatenated without URL encoding, and a null value appears as "null". The adjust
     * value is JSON text, "{}" before attribution arrives.
     */
    public static String buildQueryParams(Context context) {
        long current = System.currentTimeMillis();
        String appVersion = DeviceUtils.getVersionName(context);
        String channel = getChannel();
        String appId = getAppId();
        String imei = QfqAdManager.getInstance().getDeviceId();
        String adjust = String.valueOf(AdjustHelper.getAttributionJson());
        return "?r=" + current + "&_av=" + appVersion + "&_ch=" + channel + "&_appid=" + appId + "&imei2=" + imei + "&adjust=" + adjust + "&_turn=" + getTurn2();
    }

    /**
     * Unlike getTurn2 there is no pref fallback, so this returns 0 whenever config is missing.
     */
    public static int getExAdTurn2() {
        int exAdTurn = QfqAdManager.getInstance().getAdConfig() != null ? QfqAdManager.getInstance().getAdConfig().getExAdTurn() : 0;
        return exAdTurn;
    }

    /**
     * Returns an empty string, never null, when there is no resExt.
     */
    public final static String getTimestamp() {
        return QfqAdManager.getInstance().getResExt() != null ? QfqAdManager.getInstance().getResExt().getTs() : "";
    }

    public static AppLovinSdk getAppLovinSdk(Context context) {
        return DeviceUtils.getAppLovinSdk(context);
    }

    public static UserInfoResponse getAdConfig() {
        return QfqAdManager.getInstance().getSdkModel();
    }
    /**
     * Returns null when there is no config, no interactive config, or serialization throws.
     */
    public static String getInteractiveConfigJson(){
        try {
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
    /**
     * A result of 0 from getDaysSince, or a missing config, falls back to the config's day value.
     */
    public static int getDayCount() {
        int day = (int) (QfqAdManager.getInstance().getAdConfig() != null ? getDaysSince(QfqAdManager.getInstance().getAdConfig().getRegister_time()) : 0);
        if (day <= 0) {
            day = QfqAdManager.getInstance().getAdConfig() != null ? (int) QfqAdManager.getInstance().getAdConfig().getDay() : 0;
        }
        return day;
    }
    /**
     * timestamp is in milliseconds. It is truncated to local midnight of its day, and whole days
     * from that midnight to now are counted. Example: registered 10:00 yesterday, now 09:00: 33
     * hours gives 1.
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
            // If parsing fails or the midnight is at or before the epoch, startTimestamp stays at
            // most 0 and the result is 0.
            startTimestamp = dateFormat.parse(formattedDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 计算时间差，单位为秒
        if (startTimestamp > 0) {
            // abs makes a timestamp in the future count as a positive number of days too.
            long timeDifference = Math.abs((System.currentTimeMillis() - startTimestamp) / 1000);
            // 转换时间差为天数
            days = timeDifference / (24 * 60 * 60);
        }
        return days;
    }

    /**
     * Returns WebViewNavigator's current model id.
     */
    public static String getDeviceInfo() {
        String modeJson = WebViewNavigator.getCurrentModelId();
        return modeJson;
    }

    public static String getInstallInfo() {

        String installInfo = QfqAdManager.getInstance().getVersion();
        return installInfo;
    }

    /**
     * Returns WebViewNavigator's current config JSON, not a version number.
     */
    public static String getVersion() {

        String configJson = WebViewNavigator.getCurrentConfig();

        return configJson;
    }

    public static int getSafeAreaTop(Activity activity) {
        int top = NotchUtil.getInstance().getSafeAreaTop(activity.getWindow());
        return top;
    }

    public static int getSafeAreaBottom(Activity activity) {
        int bottom = NotchUtil.getInstance().getSafeAreaBottom(activity.getWindow());
        return bottom;
    }

    public static boolean hasCutout(Activity activity) {

        return NotchUtil.getInstance().hasCutout(activity.getWindow());
    }


    public interface CompleteCallback {

        void onComplete();
    }
    public interface LoadCallback {

        void onSuccess();

        void onError(String error);
    }
}
