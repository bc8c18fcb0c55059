/*
 * Signs request payloads by adding device, app and session fields to a JSON object, then appending
 * an MD5 of its key-sorted values plus the app key as "_sign". signJsonPayload and
 * signJsonPayloadAlt build the same fields, JsonSortUtil orders them, and md5Hex produces the
 * digest. The two signing methods differ only in where the app id and channel come from.
 */
package app.ad.select;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.qfq.manager.QfqAdManager;

/**
 * 签名工具
 * 使用 MD5 签名
 */
public class SignUtil {

    public static String shortMd5(String md5Value) {
        if (!TextUtils.isEmpty(md5Value)) {
            // Returns the middle 16 of the 32 hex characters, indices 8 to 23; empty input gives
            // an empty string.
            return md5Hex(md5Value).substring(8, 24);
        } else {
            return "";
        }
    }

    public static String md5Hex(String value) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            m.update(value.getBytes());
            StringBuffer sb = new StringBuffer();
            byte b[] = m.digest();
            for (int i = 0; i < b.length; i++) {

                int bt = b[i] & 0xff;
                // Pads each byte to two hex digits, so 0x0a gives "0a" and a 16-byte digest gives
                // 32 characters.
                if (bt < 0x10)
                    sb.append("0");
                sb.append(Integer.toHexString(bt));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 对JSON数据进行签名
     */
    public static String signJsonPayload(Object value) {
        // One timestamp string is stored in _ts and therefore also feeds the signature.
        String timestamp = System.currentTimeMillis() + "";
        JSONObject jsonObject = null;
        try {
            // A JSONObject argument is changed in place, so the caller's object gains every added
            // field. Any other type leaves jsonObject null, the has call below throws, and an
            // empty string is returned.
            if (value instanceof JSONObject) {
                jsonObject = (JSONObject) value;
            } else if (value instanceof String) {
                jsonObject = new JSONObject((String) value);
            }

            // 添加地区和语言
            if (!jsonObject.has("region")) {
                jsonObject.put("region", Locale.getDefault().getCountry());
            }
            if (!jsonObject.has("language")) {
                jsonObject.put("language", Locale.getDefault().getLanguage());
            }
            jsonObject.put("_appid", QfqAdManager.getInstance().getAppId());
            jsonObject.put("_ts", timestamp);
            jsonObject.put("_imei",
                    StringUtils.isEmpty(DeviceUtils.getImei(QfqAdManager.getInstance().getContext())) ? ""
                            : DeviceUtils.getImei(QfqAdManager.getInstance().getContext()));
            jsonObject.put("_ch", StringUtils.isEmpty(QfqAdManager.getInstance().getChannel()) ? ""
                    : QfqAdManager.getInstance().getChannel());
            jsonObject.put("_av",
                    StringUtils.isEmpty(DeviceUtils.getVersionName(QfqAdManager.getInstance().getContext())) ? ""
                            : DeviceUtils.getVersionName(QfqAdManager.getInstance().getContext()));
            jsonObject.put("_sv", QfqAdManager.getInstance().getVersion());
            jsonObject.put("_token", StringUtils.isEmpty(QfqAdManager.getInstance().getTokenFromModel()) ? ""
                    : QfqAdManager.getInstance().getTokenFromModel());
            String id = jsonObject.optString("id");
            // Payloads whose id is "open_record" are sent without _imei2.
            if (!"open_record".equals(id)) {
                jsonObject.put("_imei2",
                        StringUtils.isEmpty(QfqAdManager.getInstance().getDeviceId()) ? ""
                                : QfqAdManager.getInstance().getDeviceId());
            }
            // Built after every field except _sign is in place, so _sign itself is not signed.
            // Values are joined in key order and the app key follows; for keys _ts=100 and id=x
            // alone with app key k, the hashed string is "100xk".
            Map<String, String> sortedMap = JsonSortUtil.toSortedMap(jsonObject);
            String dataString = "";
            // 遍历值 + appKey
            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                dataString += entry.getValue();
            }
            dataString += QfqAdManager.getInstance().getAppKey();

            jsonObject.put("_sign", md5Hex(dataString));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a step throws after parsing, the partly filled object is still returned, without
        // _sign.
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * 对JSON数据进行签名，使用配置中的 appid 与渠道
     */
    public static String signJsonPayloadAlt(Object value) {
        String timestamp = System.currentTimeMillis() + "";
        JSONObject jsonObject = null;
        try {
            if (value instanceof JSONObject) {
                jsonObject = (JSONObject) value;
            } else if (value instanceof String) {
                jsonObject = new JSONObject((String) value);
            }
            // region and language
            if (!jsonObject.has("region")) {
                jsonObject.put("region", Locale.getDefault().getCountry());
            }
            if (!jsonObject.has("language")) {
                jsonObject.put("language", Locale.getDefault().getLanguage());
            }
            // Uses the configured app id and channel, while the signing key is still getAppKey, as
            // in signJsonPayload.
            jsonObject.put("_appid", QfqAdManager.getInstance().getConfigAppId());
            jsonObject.put("_ts", timestamp);
            jsonObject.put("_imei", StringUtils.isEmpty(DeviceUtils.getImei(QfqAdManager.getInstance().getContext())) ? "" : DeviceUtils.getImei(QfqAdManager.getInstance().getContext()));
            jsonObject.put("_ch", StringUtils.isEmpty(QfqAdManager.getInstance().getConfigChannel()) ? "" : QfqAdManager.getInstance().getConfigChannel());
            jsonObject.put("_av", StringUtils.isEmpty(DeviceUtils.getVersionName(QfqAdManager.getInstance().getContext())) ? "" : DeviceUtils.getVersionName(QfqAdManager.getInstance().getContext()));
            jsonObject.put("_sv", QfqAdManager.getInstance().getVersion());
            jsonObject.put("_token", StringUtils.isEmpty(QfqAdManager.getInstance().getTokenFromModel()) ? "" : QfqAdManager.getInstance().getTokenFromModel());
            if (!"open_record".equals(jsonObject.optString("id"))) {
                jsonObject.put("_imei2", StringUtils.isEmpty(QfqAdManager.getInstance().getDeviceId()) ? "" : QfqAdManager.getInstance().getDeviceId());
            }
            Map<String, String> sortedMap = JsonSortUtil.toSortedMap(jsonObject);
            String dataString = "";
            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                dataString += entry.getValue();
            }
            dataString += QfqAdManager.getInstance().getAppKey();
            jsonObject.put("_sign", md5Hex(dataString));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }
}
