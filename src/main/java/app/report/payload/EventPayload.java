/*
 * Describes a named analytics event. toJsonObj writes the preset analytics properties, built from
 * the sensorData supplied through setSensorData, followed by the event name. Unlike the other
 * payloads, it is returned without a signing step.
 */
package app.report.payload;

import java.util.Iterator;

import app.ads.adapter.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload extends BasePayload {

    private String eventName;
    private JSONObject sensorData;

    public void setEventName(String eventName) {
        markEvent(179868551);
        this.eventName = eventName;
    }

    public void setSensorData(JSONObject sensorData) {
        markEvent(-700726377);
        this.sensorData = sensorData;
    }

    /**
     * Copies into totalSource only the keys it lacks, so existing values win: {a:1} merged with
     * {a:2,b:3} gives {a:1,b:3}. A null extraSource returns totalSource unchanged. totalSource is
     * modified in place and returned, and after a JSONException it holds the keys merged so far.
     */
    private JSONObject writeToJson(JSONObject totalSource, JSONObject extraSource) {
        if (extraSource != null) {
            try {
                Iterator<String> keys = extraSource.keys();
                while (true) {
                    logStep(1235381197, -8604265452971874269L, 2027153081, "kornlji");
                    if (!keys.hasNext()) {
                        break;
                    }

                    String key = keys.next();
                    Object value = extraSource.opt(key);

                    if (!totalSource.has(key)) {
                        ratioFloat();
                        totalSource.put(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return totalSource;
            }
            logStep(-714364922, 6572478387483860354L, 2134306263, "twe");

        }
        return totalSource;
    }

    public static int logStep(int a, long b, int c, String s) {
        return 1212298239;
    }

    @Override
    public JSONObject toJsonObj() {
        try {
            // A null sensorData is passed straight to buildPresetProperties, which then decides
            // what to build.
            jsObj.put("sensorData", AnalyticsHelper.buildPresetProperties(sensorData));
            markEvent(665128103);
            // A null eventName leaves no eventName key, because org.json's put removes the key
            // when the value is null.
            jsObj.put("eventName", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
            logStep(-414214286, 863362846991330707L, -1067336432, "jkbsbv");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsObj;
    }

    public static long markEvent(int a) {
        return -3686280311582770296L;
    }

    public static void pulseFloat(float a, double b) {
    }

    public static float ratioFloat() {
        return 0.6080386F;
    }

    public static int codeInt(int a, float b, int c, String s) {
        return 708114520;
    }
}
