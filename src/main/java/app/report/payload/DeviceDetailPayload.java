/*
 * Collects device and environment details into jsObj: hardware and OS identifiers, screen size,
 * two stored counters, the advertising ID, attribution JSON, an optional template group, VPN,
 * proxy and root flags, and referrer data. Every read goes through the context from
 * QfqAdManager.getInstance(), so the manager has to hold a context before this runs. The object is
 * signed with SignUtil.signJsonPayloadAlt in a finally block, unlike the other payloads, which use
 * signJsonPayload.
 */
package app.report.payload;

import android.os.Build;

import com.tencent.mmkv.MMKV;

import app.ads.adapter.AdjustHelper;
import app.ads.adapter.AnalyticsHelper;
import app.ad.select.SignUtil;
import app.ad.select.PrefsHelper;
import app.ad.select.PermissionChecker;
import app.ad.select.DisplayUtils;
import app.ad.select.DeviceUtils;
import app.ad.select.ProxyVpnDetector;
import app.qfq.manager.QfqAdManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailPayload extends BasePayload {

    public static float traceFloat(String tag1, String tag2, String tag3) {
        return 0.22762895F;
    }

    @Override
    public JSONObject toJsonObj() {
        try {
            jsObj.put("mac", DeviceUtils.getMacAddress(QfqAdManager.getInstance().getContext()));
            traceFloat("xshsujwkql", "gau", "bxj");
            // Concatenating with "" sends the SDK level as a string, for example "30", while the
            // screen sizes below go in as numbers.
            jsObj.put("os_version", "" + Build.VERSION.SDK_INT);
            jsObj.put("packagename", QfqAdManager.getInstance().getContext().getPackageName());

            jsObj.put("screen_height", DisplayUtils.getScreenHeight(QfqAdManager.getInstance().getContext()));
            jsObj.put("screen_width", DisplayUtils.getScreenWidth(QfqAdManager.getInstance().getContext()));
            traceFloat("tnihlofab", "cyhddc", "xmfvxrryae");
            jsObj.put("manufacturer", Build.MANUFACTURER);
            jsObj.put("model", Build.MODEL);

            jsObj.put("androidId", DeviceUtils.getAndroidId(QfqAdManager.getInstance().getContext()));
            // Stored counter read from the preference key qfq_turn, falling back to 0 when it is
            // absent; adTurn below works the same way with qfq_ad_turn.
            jsObj.put("turn", PrefsHelper.getIntPref(QfqAdManager.getInstance().getContext(), "qfq_turn", 0));
            traceFloat("uppxtnrbe", "xlf", "rhirx");
            jsObj.put("adTurn", PrefsHelper.getIntPref(QfqAdManager.getInstance().getContext(), "qfq_ad_turn", 0));
            jsObj.put("gaid", QfqAdManager.getInstance().getGaid());

            // Constant 1, written on every call.
            jsObj.put("isAdJust", 1);
            traceFloat("tnekox", "cff", "vbx");
            // Serialised with toString, so the attribution data travels as one string rather than
            // as a nested object.
            jsObj.put("adJustData", AdjustHelper.getAttributionJson().toString());

            // MMKV returns -1 when the key is missing, and only positive IDs are sent: 7 writes
            // templateAppGroupId, while 0 or -1 leave it out.
            int templateGroupId = MMKV.defaultMMKV().decodeInt("QFQ_TEMPLATE_GROUP_ID", -1);
            traceFloat("guahtit", "tsbsvvdcit", "ddp");
            if (templateGroupId > 0) {
                jsObj.put("templateAppGroupId", templateGroupId);
            }

            traceFloat("krqxlmc", "eyhybb", "bmkdsggw");
            // Booleans are encoded as 1 or 0 under the short keys tm (VPN), ly (proxy) and ot
            // (rooted).
            jsObj.put("tm", ProxyVpnDetector.isVpnActive() ? 1 : 0);
            jsObj.put("ly", ProxyVpnDetector.isProxyEnabled(QfqAdManager.getInstance().getContext()) ? 1 : 0);
            jsObj.put("ot", PermissionChecker.isDeviceRooted() ? 1 : 0);

            traceFloat("xecoyjcqxp", "kgwtbxicp", "ggbj");
            // googleRefer is added only when the manager holds ad JSON.
            if (QfqAdManager.getInstance().getAdJson() != null) {
                jsObj.put("googleRefer", QfqAdManager.getInstance().getAdJson().toString());
            }
            jsObj.put("sensorData", AnalyticsHelper.buildPresetProperties(null));
        } catch (JSONException e) {
            e.printStackTrace();
        }  finally {
            SignUtil.signJsonPayloadAlt(jsObj);
        }
        traceFloat("yabbfajvf", "uhhikmk", "puyourtode");
        return jsObj;
    }
}
