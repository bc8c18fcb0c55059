// Stand-in for the SensorsData SDK: builds each tracked event with its properties, prints it and tells the listeners; sends nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final List<SAEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A new random id each process, whereas the SDK keeps its anonymous id stored across launches.
     */
    private final String anonymousId = UUID.randomUUID().toString();
    private Context context;
    private String distinctId;
    private JSONObject superProperties = new JSONObject();
    private SensorsDataDynamicSuperProperties dynamicSuperProperties;

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void addEventListener(SAEventListener listener) {
        listeners.add(listener);
    }

    public void identify(String id) {
        distinctId = id;
        for (SAEventListener listener : listeners) {
            listener.identify();
        }
    }

    public String getDistinctId() {
        return distinctId != null ? distinctId : anonymousId;
    }

    /**
     * Only these few keys; the SDK's preset properties also give screen size, carrier, network
     * type and library version.
     */
    public JSONObject getPresetProperties() {
        JSONObject preset = new JSONObject();
        try {
            preset.put("$os", "Android");
            preset.put("$os_version", Build.VERSION.RELEASE);
            preset.put("$manufacturer", Build.MANUFACTURER);
            preset.put("$model", Build.MODEL);
            if (context != null) {
                preset.put("$app_version", context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preset;
    }

    public void registerSuperProperties(JSONObject properties) {
        JSONObject merged = new JSONObject();
        merge(merged, superProperties);
        merge(merged, properties);
        superProperties = merged;
    }

    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
        dynamicSuperProperties = properties;
    }

    // No screen view is tracked by itself here.
    public void trackFragmentAppViewScreen() {
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject all = getPresetProperties();
        merge(all, superProperties);
        if (dynamicSuperProperties != null) {
            merge(all, dynamicSuperProperties.getDynamicSuperProperties());
        }
        merge(all, properties);
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("distinct_id", getDistinctId());
            event.put("time", System.currentTimeMillis());
            event.put("properties", all);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("SensorsData track: " + event);
        for (SAEventListener listener : listeners) {
            listener.trackEvent(event);
        }
    }

    private static void merge(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
