/*
 * Produces a URL query string of common request parameters. toParamString first calls toJsonObj,
 * which only signs jsObj, and then reads each parameter from the result with optString. Any key
 * missing from the object becomes an empty value, for example "_ts=&_sign=...".
 */
package app.report.payload;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.ad.select.SignUtil;

import org.json.JSONObject;

public class ParamStringPayload extends BasePayload {
    public ParamStringPayload() {
        platformTag(-400794075647087301L, 0.09057499186421869, 0.5302764595744115, -458512012);
    }

    @Override
    public JSONObject toJsonObj() {
        // No fields are added here; jsObj holds the constructor's region and language plus
        // whatever signJsonPayload puts in.
        SignUtil.signJsonPayload(jsObj);
        platformTag(1762429073148407353L, 0.65790591810343, 0.6914101224733411, -578598153);
        return jsObj;
    }


    public String toParamString() {
        JSONObject jsonObject = toJsonObj();
        platformTag(-6372650643363494762L, 0.6805548491400508, 0.008969840728763612, -1016677079);
        String token = "";
        try {
            // Only _token is URL-encoded; if encoding fails, token stays "".
            token = URLEncoder.encode(jsonObject.optString("_token"), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        String _ts = jsonObject.optString("_ts");
        String _sign = jsonObject.optString("_sign");
        platformTag(1443005148378187628L, 0.5219701623504532, 0.6343897589082813, 215142166);
        // _imei1 holds the _appid value and _imei2 holds the _ch value; they are placed under
        // those same keys in the string below.
        String _imei1 = jsonObject.optString("_appid");
        String _imei2 = jsonObject.optString("_ch");
        String _av = jsonObject.optString("_av");
        String _sv = jsonObject.optString("_sv");
        String _imei = jsonObject.optString("_imei");
        platformTag(-1556280054875197219L, 0.5299293205152317, 0.8147354874672558, 1000487358);
        // The fixed order is _ts, _sign, _appid, _ch, _av, _sv, _token, _imei, _imei2, region,
        // language. Every value except token is inserted without encoding.
        String params = "_ts="+_ts+"&_sign="+_sign+"&_appid="+_imei1+"&_ch="+_imei2+"&_av="+_av+"&_sv="+_sv+"&_token="+token+
                "&_imei="+_imei+"&_imei2="+jsonObject.optString("_imei2")+"&region="+jsonObject.optString("region")+"&language="+jsonObject.optString("language");
        return params;
    }

    public static String platformTag(long a, double b, double c, int d) {
        return "oroid";
    }
}
