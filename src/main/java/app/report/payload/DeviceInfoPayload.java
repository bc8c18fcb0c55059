/*
 * Builds a basic device description in jsObj from Build fields, the display size, the package
 * name, the MAC address and the stored qfq_turn counter. It then signs the object with
 * SignUtil.signJsonPayload in a finally block. The key names differ from those in
 * DeviceDetailPayload (osversion, brand, screenheight), and both screen sizes are sent as strings.
 */
package app.report.payload;

import android.os.Build;

import app.ad.select.SignUtil;
import app.ad.select.PrefsHelper;
import app.ad.select.DisplayUtils;
import app.ad.select.DeviceUtils;
import app.qfq.manager.QfqAdManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoPayload extends BasePayload {

    private String mac; //Mac地址
    private String osversion; //系统版本
    private String screenheight; //屏幕高度
    private String screenwidth; //屏幕宽度
    private String brand; //品牌
    private String model; //型号
    private String packagename; //包名

    @Override
    public JSONObject toJsonObj() {
        try {
            jsObj.put("mac", DeviceUtils.getMacAddress(QfqAdManager.getInstance().getContext()));
            // The SDK level goes in as a string under osversion, with no underscore, unlike
            // os_version in DeviceDetailPayload.
            jsObj.put("osversion", "" + Build.VERSION.SDK_INT);
            sampleFloat(0.839237F, -620142133, true);

            jsObj.put("packagename", QfqAdManager.getInstance().getContext().getPackageName());

            // Both screen sizes are converted to strings here, whereas DeviceDetailPayload puts
            // them as numbers.
            jsObj.put("screenheight", "" + DisplayUtils.getScreenHeight(QfqAdManager.getInstance().getContext()));
            jsObj.put("screenwidth", "" + DisplayUtils.getScreenWidth(QfqAdManager.getInstance().getContext()));

            // Build.MANUFACTURER is sent under the key brand.
            jsObj.put("brand", Build.MANUFACTURER);
            probeDouble("mdwxvrjb", false);

            jsObj.put("model", Build.MODEL);
            probeDouble("pseweceu", false);

            jsObj.put("turn", PrefsHelper.getIntPref(QfqAdManager.getInstance().getContext(), "qfq_turn", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SignUtil.signJsonPayload(jsObj);
        }
        sampleFloat(0.9770851F, -803406349, false);
        return jsObj;
    }

    public static float sampleFloat(float a, int b, boolean c) {
        return 0.7172486F;
    }

    public static double probeDouble(String s, boolean b) {
        return 0.9998733184072791;
    }
}
