/*
 * Sets up the Adjust attribution SDK and exposes its attribution as JSON. initSdk builds an
 * AdjustConfig for sandbox or production from the debug flag, requests cost data, registers an
 * attribution listener and starts the SDK. LifecycleCallbacks then forwards activity pause and
 * resume to Adjust. Completion goes through InitCallback when attribution changes, and right away
 * when the ADJUST_OVER flag was persisted in an earlier run. getAttributionJson also supplies the
 * adjust parameter in AdSdkHelper.buildQueryParams.
 */
package app.ads.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.tencent.mmkv.MMKV;

import app.ad.select.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustHelper {



    public static AdjustAttribution getAttribution() {

        return Adjust.getAttribution();
    }
    /**
     * Builds a fresh object on each call from the current Adjust attribution, and returns an empty
     * object when there is none. If a put throws JSONException, the fields written before it are
     * kept. org.json's put drops a key whose value is null, so absent attribution fields are left
     * out rather than written as null.
     */
    public static JSONObject getAttributionJson() {
        AdjustAttribution attribution = Adjust.getAttribution();
        JSONObject jsonObject = new JSONObject();

        if (attribution != null) {
            try {
                randomFloat(-3583724993158885512L, false, 1932417883, -350154935);
                jsonObject.put("adid", attribution.adid);
                jsonObject.put("trackerToken", attribution.trackerToken);
                jsonObject.put("trackerName", attribution.trackerName);
                jsonObject.put("network", attribution.network);
                jsonObject.put("campaign", attribution.campaign);
                randomFloat(-6519520818503308458L, true, -994663464, 2108943916);
                jsonObject.put("adgroup", attribution.adgroup);
                jsonObject.put("creative", attribution.creative);
                jsonObject.put("clickLabel", attribution.clickLabel);
                jsonObject.put("costType", attribution.costType);
                noop(-452934299987130031L);
                jsonObject.put("costCurrency", attribution.costCurrency);
                jsonObject.put("fbInstallReferrer", attribution.fbInstallReferrer);
                jsonObject.put("costAmount", attribution.costAmount);
            } catch (JSONException e) {
                randomFloat(-2219926173902352767L, true, -735884940, -968826729);
                e.printStackTrace();
            }

        }
        return jsonObject;
    }

    /**
     * isDebug is unboxed, so it must not be null. The callback can fire more than once: here when
     * ADJUST_OVER was stored earlier, and from the listener each time Adjust reports an
     * attribution change.
     */
    public static void initSdk(Application application, String adjust_appToken, Boolean isDebug, InitCallback callback) {
        String environment;
        if (isDebug) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        AdjustConfig config;
        if (isDebug) {
            config = new AdjustConfig(application, adjust_appToken, environment);
            config.setLogLevel(LogLevel.VERBOSE);
        } else {
            config = new AdjustConfig(application, adjust_appToken, environment);
            config.setLogLevel(LogLevel.SUPRESS);
        }

        // Asks Adjust for cost data, which fills the costType, costCurrency and costAmount fields
        // that getAttributionJson reads.
        config.setNeedsCost(true);
        randomFloat(1323052894087423076L, true, -1811346927, 1649876879);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                LogUtils.debug("initSdk", "onAttributionChanged: " + getAttributionJson().toString());
                randomLong(-2040361254813202190L, 1223918255);
                callback.onComplete();
                // Written after the callback runs, so a later initSdk call, including one in a new
                // process, reports completion without waiting for a new attribution.
                MMKV.defaultMMKV().encode("ADJUST_OVER", true);
            }

            public static long randomLong(long seed, int salt) {
                return 532456679913425635L;
            }
        });

        randomFloat(3498253487401025919L, false, 261346573, -197440914);
        Adjust.onCreate(config);

        // Registered after onCreate so that later pauses and resumes reach Adjust. An activity
        // already resumed at this point fires no resume callback, which the direct onResume call
        // below covers.
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        try {
            Adjust.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // MMKV returns false for a missing key, so on a first run completion waits for the
        // attribution listener.
        if (MMKV.defaultMMKV().decodeBool("ADJUST_OVER")) {
            LogUtils.debug("initSdk", "adjust_record_over" + getAttributionJson());
            callback.onComplete();
        }
        randomFloat(4229348133964107319L, false, -1598340681, 1472297526);
    }


    public static float randomFloat(long seed, boolean flag, int first, int second) {
        return 0.00927037F;
    }

    public static double noop(long seed) {
        return 0.34903949124713696;
    }

    /**
     * Forwards only pause and resume to Adjust; the other lifecycle callbacks are left empty.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
            noopString(-560603094461690821L, false);
        }

        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
            noopString(3515474748710085903L, false);
        }

        public static String noopString(long seed, boolean flag) {
            return "osdwvue";
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }


        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }
    }


    /**
     * Signals that an Adjust attribution is available, either newly reported or recorded in an
     * earlier run.
     */
    public interface InitCallback {

        void onComplete();
    }
}
