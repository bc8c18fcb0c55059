/*
 * Sets up and feeds the SensorsDataAPI analytics SDK for the ad module. init runs only in the
 * app's main process and on the main thread. It starts the SDK with an endpoint chosen by the log
 * flag or the payload provider, and identifies the user by a prefix plus the device id. It then
 * registers fixed and dynamic super properties and calls trackAppView. The SDK's identify event
 * reaches the caller's IdentifyCallback through runOnMainThread, and the date and hour helpers
 * both work in UTC+8.
 */
package app.ads.adapter;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import app.network.ApiClient;
import app.qfq.manager.QfqAdManager;
import app.ad.select.DeviceUtils;
import app.ad.select.JsonUtils;
import app.report.payload.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {

    /**
     * Created on the first getDateFormat call and reused after that.
     */
    public static SimpleDateFormat dateFormat;
    /**
     * Bound to the main looper when the class loads, so runOnMainThread can post to it from any
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IdentifyCallback {
        void identify();
    }

    /**
     * The SDK listener registered in init calls this to relay its identify event.
     */
    public static void notifyIdentify(final IdentifyCallback callback) {
        postIdentify(callback);
    }

    /**
     * Pinned to GMT+8 so the date agrees with the UTC+8 hour from getEventHour.
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        return dateFormat;
    }

    public static String getEventDate() {
        String date = null;
        try {
            // If formatting throws, null is returned, so the property can carry no date.
            date = getDateFormat().format(System.currentTimeMillis());
        } catch (Exception e) {
            // 格式化失败时返回null
        }
        return date;
    }

    public static int getEventHour() {
        int hour = -1;
        try {
            // Whole hours since the epoch, plus 8, modulo 24, give the hour of day in UTC+8. At
            // 20:00 UTC the count is congruent to 20, and (20 + 8) % 24 = 4.
            hour = (int) ((8 + System.currentTimeMillis() / (60 * 60 * 1000)) % 24);
        } catch (Exception e) {
            // 计算失败时返回-1
        }
        return hour;
    }

    /**
     * The preset properties come first, then qfq_sv, then properties, then the payload provider's
     * payload. On a JSONException the partly built object is still returned.
     */
    public static String buildPresetProperties(JSONObject properties) {
        JSONObject presetObj = SensorsDataAPI.sharedInstance().getPresetProperties();
        try {
            // 添加预置参数中没有的内置参数
            presetObj.put("qfq_sv", QfqAdManager.getInstance().getVersion());

            JsonUtils.mergeMissing(presetObj, properties);

            // 合并方案可能新增的参数
            if (null != QfqAdManager.getInstance().getPayloadProvider()
                    && null != QfqAdManager.getInstance().getPayloadProvider().getPayload()) {
                JsonUtils.mergeMissing(presetObj, QfqAdManager.getInstance().getPayloadProvider().getPayload());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return presetObj.toString();
    }

    public static void init(final Application application, final boolean enableLog, final String identifyPrefix,
                            final IdentifyCallback identifyCallback) {
        // Every process other than the one named after the package returns here, so the SDK is
        // started in one process only.
        if (!isMainProcess(application)) {
            // 非主进程不初始化
            return;
        }
        // This runs inline when already on the main thread and is posted otherwise, so init can
        // return before the SDK has started.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 神策配置初始化
                String sc = enableLog ? "https://collector.example/sa?project=default" : "https://collector.example/sa?project=production2";
                if (null != QfqAdManager.getInstance().getPayloadProvider()
                        && !TextUtils.isEmpty(QfqAdManager.getInstance().getPayloadProvider().getPayloadName())) {
                    sc = QfqAdManager.getInstance().getPayloadProvider().getPayloadName();
                }
                SAConfigOptions saConfigOptions = new SAConfigOptions(sc);
                saConfigOptions.enableLog(enableLog);
                saConfigOptions.enableJavaScriptBridge(true);
                saConfigOptions.enableTrackAppCrash();
                SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);

                // 设置用户识别
                final SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
                String imei2 = QfqAdManager.getInstance().getDeviceId();
                if (!TextUtils.isEmpty(imei2)) {
                    // The listener is added before identify is called. Of its hooks, only identify
                    // does anything: it forwards to the caller's callback.
                    sensorsDataAPI.addEventListener(new SAEventListener() {
                        @Override
                        public void trackEvent(JSONObject event) {

                        }

                        @Override
                        public void login() {

                        }

                        @Override
                        public void logout() {

                        }

                        @Override
                        public void identify() {
                            notifyIdentify(identifyCallback);
                        }

                        @Override
                        public void resetAnonymousId() {

                        }
                    });
                    // The distinct id is the prefix, an underscore and the device id, so prefix
                    // "app" and id "123" give "app_123".
                    sensorsDataAPI.identify(identifyPrefix + "_" + imei2);
                } else {
                    // This throws inside the runnable, so when the runnable was posted the
                    // exception surfaces on the main thread, not to init's caller, and no super
                    // properties get registered.
                    throw new IllegalArgumentException("无法获取imei2");
                }

                // 注册公共属性
                initSuperProperties();
                registerDynamicSuperProperties();
                trackAppView();
            }
        });
    }

    public static boolean isMainProcess(Application application) {
        final int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        // The entry with this process's pid decides the answer. Its name must equal the package
        // name, which Android gives the default process.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == pid) {
                return application.getApplicationInfo().packageName.equals(processInfo.processName);
            }
        }
        // If no entry matches, the process is not counted as the main one.
        return false;
    }

    public static void postIdentify(final IdentifyCallback identifyCallback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null callback is ignored.
                if (null != identifyCallback) {
                    identifyCallback.identify();
                }
            }
        });
    }

    public static void initSuperProperties() {
        registerSuperProperties();
    }

    public static void registerDynamicSuperProperties() {
        // 动态公共参数，上报当前已注册天数
        SensorsDataDynamicSuperProperties properties = new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                // The SDK reads this object when it builds events, so the day count is fetched
                // again each time.
                try {
                    JSONObject properties = new JSONObject();
                    long dayCount = AdSdkHelper.getDayCount();
                    // A day count of 0 marks the first day; a count of 3 gives registe_day 3 and
                    // is_first_day false.
                    boolean isFirstDay = (0 == dayCount);
                    properties.put("registe_day", dayCount);
                    properties.put("is_first_day", isFirstDay);
                    return properties;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On any exception, null is returned instead of a partly filled object.
                return null;
            }
        };
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(properties);
    }

    public static void registerSuperProperties() {
        try {
            DeviceUtils.getImei(QfqAdManager.getInstance().getContext());
            JSONObject superProperties = new JSONObject();
            // qfq_sv here comes from AdSdkHelper, whereas buildPresetProperties takes it from
            // QfqAdManager.
            superProperties.put("qfq_sv", AdSdkHelper.getSdkVersion());
            superProperties.put("qfq_cv", "");
            superProperties.put("qfq_ev", "");
            // event_date and event_hour are computed once, at registration, and are then sent as
            // fixed values.
            superProperties.put("event_date", getEventDate());
            superProperties.put("event_hour", getEventHour());
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void runOnMainThread(Runnable r) {
        // A null runnable is dropped without notice.
        if (null == r) {
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread. Otherwise the runnable
        // is posted and runs after the caller returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void trackEvent(final String eventName, final JSONObject properties) {
        EventPayload payload = new EventPayload();
        payload.setEventName(eventName);
        payload.setSensorData(properties);
        // The event goes through ApiClient, not the SDK, with null listeners, so its outcome is
        // not reported back.
        ApiClient.getInstance().trackSensors(payload, null, null);
    }

    public static void trackAppView() {
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }
}
