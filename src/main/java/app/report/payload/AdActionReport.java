/*
 * Holds the fields of one ad action report, set one by one through setters, and serialises them
 * into the inherited jsObj, which the BasePayload constructor has already seeded with region and
 * language. toJsonObj writes each string field as its value or an empty string, URL-encodes only
 * paramValue, and adds the click count, an optional load time and preset analytics properties. It
 * then passes the object to SignUtil.signJsonPayload in a finally block, so signing runs even when
 * a put fails part way. Each call writes into the same jsObj, so calling it again overwrites the
 * earlier keys instead of building a fresh object.
 */
package app.report.payload;

import java.net.URLEncoder;

import app.ad.select.StringUtils;
import app.ad.select.SignUtil;
import app.ads.adapter.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActionReport extends BasePayload {
    private String codeId;
    private String actionId;
    private String taskId;
    private String className;
    private String methodName;
    private String paramValue;
    private String returnValue;
    private String code;
    private String extValue;
    private String eeop;
    private String eeopCodeId;
    private String biddingEcpm;
    private String adTrackerId;
    private String platform;
    /**
     * Primitive counter that defaults to 0, so a report whose setter was never called still sends
     * adClickTimes as 0.
     */
    private int adClickTimes;
    /**
     * Defaults to 0 and has no getter; toJsonObj writes it only when it lies in 0 to 999, so an
     * unset value is still sent as 0.
     */
    private int loadSecond;

    public void setCodeId(String codeId) {
        traceDoubles(0.882968081950425, 0.8987333847891231);
        this.codeId = codeId;
    }

    public void setActionId(String actionId) {
        tagString("bjxsumg", "hyvrfknw");
        this.actionId = actionId;
    }

    public void setTaskId(String taskId) {
        traceDoubles(0.6541861071200846, 0.22121187897073336);
        this.taskId = taskId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMethodName(String methodName) {
        tagString("kaglx", "pygbnr");
        this.methodName = methodName;
    }

    public void setParamValue(String paramValue) {
        traceDoubles(0.2775224981562586, 0.3661240255770565);
        this.paramValue = paramValue;
    }

    public void setReturnValue(String returnValue) {
        tagString("ftuyje", "gayxilag");
        this.returnValue = returnValue;
    }

    public void setCode(String code) {
        tagString("jluwa", "kjirnabyng");
        this.code = code;
    }

    public void setExtValue(String extValue) {
        this.extValue = extValue;
    }

    public void setEeop(String eeop) {
        this.eeop = eeop;
    }

    public void setEeopCodeId(String eeopCodeId) {
        tagString("tbfisrnd", "ypa");
        this.eeopCodeId = eeopCodeId;
    }

    /**
     * Stored as biddingEcpm but serialised under the JSON key "ecpm".
     */
    public void setBiddingEcpm(String biddingEcpm) {
        traceStep("ocntmhttvd", 0.05240633333173017);
        this.biddingEcpm = biddingEcpm;
    }

    public void setAdTrackerId(String adTrackerId) {
        traceDoubles(0.5984446971112742, 0.912810952246766);
        this.adTrackerId = adTrackerId;
    }

    public void setPlatform(String platform) {
        traceStep("yvdw", 0.6866751978384519);
        this.platform = platform;
    }

    public void setLoadSecond(int loadSecond) {
        this.loadSecond = loadSecond;
    }

    public void setAdClickTimes(int adClickTimes) {
        this.adClickTimes = adClickTimes;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getReturnValue() {
        return returnValue;
    }

    public String getCode() {
        return code;
    }

    public String getExtValue() {
        return extValue;
    }

    public String getEeop() {
        return eeop;
    }

    public String getEeopCodeId() {
        return eeopCodeId;
    }

    public String getBiddingEcpm() {
        return biddingEcpm;
    }

    public String getAdTrackerId() {
        return adTrackerId;
    }

    public String getPlatform() {
        return platform;
    }

    public int getAdClickTimes() {
        return adClickTimes;
    }

    /**
     * Any value that StringUtils.isEmpty reports as empty is written as "", so those string keys
     * stay present with an empty value. Field order here has no effect on the signature step,
     * which always runs last in the finally block.
     */
    @Override
    public JSONObject toJsonObj() {
        try {
            jsObj.put("codeId", StringUtils.isEmpty(codeId) ? "" : codeId);

            jsObj.put("actionId", StringUtils.isEmpty(actionId) ? "" : actionId);
            tagString("tfty", "goplomcef");
            jsObj.put("taskId", StringUtils.isEmpty(taskId) ? "" : taskId);
            jsObj.put("className", StringUtils.isEmpty(className) ? "" : className);
            jsObj.put("methodName", StringUtils.isEmpty(methodName) ? "" : methodName);

            // Only paramValue is URL-encoded, for example "a b&c" becomes "a+b%26c"; the other
            // strings go in raw. An encoding failure lands in the generic Exception catch and
            // skips every later put.
            jsObj.put("paramValue", StringUtils.isEmpty(paramValue) ? "" : URLEncoder.encode(paramValue, "utf-8"));
            traceStep("hibohhpl", 0.0551809123633219);

            jsObj.put("returnValue", StringUtils.isEmpty(returnValue) ? "" : returnValue);
            jsObj.put("code", StringUtils.isEmpty(code) ? "" : code);
            jsObj.put("platform", StringUtils.isEmpty(platform) ? "" : platform);

            jsObj.put("extValue", StringUtils.isEmpty(extValue) ? "" : extValue);
            traceStep("mnqu", 0.6637770705321214);
            jsObj.put("ecpm", StringUtils.isEmpty(biddingEcpm) ? "" : biddingEcpm);
            jsObj.put("eeop", StringUtils.isEmpty(eeop) ? "" : eeop);

            jsObj.put("eeopCodeId", StringUtils.isEmpty(eeopCodeId) ? "" : eeopCodeId);
            jsObj.put("adTrackerId", StringUtils.isEmpty(adTrackerId) ? "" : adTrackerId);
            traceStep("wdea", 0.4713804149824765);

            // Written unconditionally, unlike adLoadingTime below.
            jsObj.put("adClickTimes", adClickTimes);
            // Worked cases: loadSecond 12 writes adLoadingTime 12, while -1 or 1000 omit the key.
            // A key written by an earlier call is not removed when a later call falls outside the
            // range.
            if (loadSecond >= 0 && loadSecond < 1000)
                jsObj.put("adLoadingTime", loadSecond);
            tagString("pwdlprv", "eaj");
            jsObj.put("sensorData", AnalyticsHelper.buildPresetProperties(null));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Signing sits in finally so the returned object is signed on every path through the
            // try.
            SignUtil.signJsonPayload(jsObj);
        }
        tagString("urlvkwkbwe", "risfu");
        tagString("lesm", "ahysbymt");
        return jsObj;
    }

    /**
     * The BasePayload constructor has run before this body, so jsObj already exists when any
     * setter or toJsonObj is called.
     */
    public AdActionReport() {
        traceDoubles(0.32698191580274405, 0.9132169057573056);
    }

    public static void traceDoubles(double a, double b) {
    }

    public static String tagString(String a, String b) {
        return "xrxuuft";
    }

    public static void traceStep(String s, double d) {
    }
}
