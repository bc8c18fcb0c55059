/*
 * Base for the report payloads. The constructor creates the shared jsObj and seeds it with the
 * default Locale's country and language, and each subclass fills that same object in its own
 * toJsonObj. A private helper builds a separate object of underscore-prefixed common fields read
 * from the QfqAdManager singleton and DeviceUtils.
 */
package app.report.payload;

import java.util.Locale;

import app.ad.select.StringUtils;
import app.ad.select.DeviceUtils;
import app.qfq.manager.QfqAdManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePayload {
    /**
     * Created once per instance and written by every toJsonObj call, so reusing one payload
     * instance accumulates and overwrites keys in it.
     */
    public JSONObject jsObj;

    public static long tagLong(float f, String a, String b) {
        return -3892449038944201600L;
    }

    public static void noopLong(long l) {

    }
    public BasePayload() {
        tagLong(0.6278055F, "ojfpkeyg", "msqnypghad");
        jsObj = new JSONObject();
        try {
            jsObj.put("region", Locale.getDefault().getCountry());
            jsObj.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            // On a JSONException the constructor returns early; jsObj is already non-null, but it
            // may lack language.
            return;
        }
        getLong();
    }

    /**
     * Each non-empty check calls its getter twice, once to test and once to store, for example
     * DeviceUtils.getImei. A JSONException returns the fields put so far.
     */
    private JSONObject toGeneralJsonObj() {
        JSONObject publicJsonObject = new JSONObject();
        try {
            checkFlag(-4371942613276921946L);
            publicJsonObject.put("_token", StringUtils.isEmpty(QfqAdManager.getInstance().getTokenFromModel()) ? ""
                    : QfqAdManager.getInstance().getTokenFromModel());
            publicJsonObject.put("_appid", StringUtils.isEmpty(QfqAdManager.getInstance().getAppId()) ? ""
                    : QfqAdManager.getInstance().getAppId());
            publicJsonObject.put("_imei", StringUtils.isEmpty(DeviceUtils.getImei(QfqAdManager.getInstance().getContext())) ? ""
                    : DeviceUtils.getImei(QfqAdManager.getInstance().getContext()));
            publicJsonObject.put("_ch", StringUtils.isEmpty(QfqAdManager.getInstance().getChannel()) ? ""
                    : QfqAdManager.getInstance().getChannel());
            tagLong(0.48653632F, "rynxl", "jhqc");
            publicJsonObject.put("_av", StringUtils.isEmpty(DeviceUtils.getVersionName(QfqAdManager.getInstance().getContext())) ? ""
                    : DeviceUtils.getVersionName(QfqAdManager.getInstance().getContext()));
            // _sv is the only manager value written without the empty-string fallback.
            publicJsonObject.put("_sv", QfqAdManager.getInstance().getVersion());
            publicJsonObject.put("_imei2", StringUtils.isEmpty(QfqAdManager.getInstance().getDeviceId()) ? ""
                    : QfqAdManager.getInstance().getDeviceId());
            publicJsonObject.put("region", Locale.getDefault().getCountry());
            checkFlag(7468567724619976662L);
            publicJsonObject.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException ignored) {
            return publicJsonObject;
        }
        getLong();
        return publicJsonObject;
    }

    public static int mixInts(int a, int b) {
        return -1573091674;
    }

    public static boolean checkFlag(long l) {
        return true;
    }

    /**
     * Each subclass adds its own keys to jsObj and returns that same object.
     */
    public abstract JSONObject toJsonObj();

    public static double getLong() {
        return 0.6026344509312986;
    }
}
