/*
 * Gathers the details of one ad lifecycle callback through chained setters, including slot ids,
 * callback method name, values, platform, bidding price and click count. report() copies them into
 * an AdActionReport and sends it with ApiClient.reportEvent. The three-argument create() fills the
 * ids from an AdSlot and an optional AdInfo, and stamps a start time and a tracker id.
 * methodNameList remembers the callbacks already sent, so each non-click callback goes out only
 * once. clone() hands the same list to the copy, so the copy and the original share that record.
 */
package ad.tracking;

import android.os.SystemClock;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import o.a.a.a.m.net.NetworkResponse;
import app.ad.select.StringUtils;

import org.json.JSONObject;

import app.report.payload.AdActionReport;

public class AdEventReporter {
    private String actionId;
    private String taskId;
    private String className;
    private String methodName;
    private String paramValue;
    private String returnValue;
    private String code;
    private String extValue;
    private String platform;
    private String adTrackerId;
    private String codeId;
    private String biddingEcpm;
    /**
     * Set only by create(AdSlot, int, AdInfo) from SystemClock.uptimeMillis(), which counts
     * milliseconds since boot rather than wall time; reporters made by create() or clone() keep 0.
     */
    private long beginTime;
    private String eeop;
    private String eeopCodeId;
    private int loadSecond;
    /**
     * Starts as a fresh empty list per reporter, but methodList() replaces it with the caller's
     * own list, which report() then appends to.
     */
    private List<String> methodNameList = new ArrayList<>();
    private int type;
    private int adClickTimes;

    /**
     * Gives a reporter with every field unset, type 0, beginTime 0 and click count 0; the caller
     * is expected to fill it through the chained setters before report().
     */
    public static AdEventReporter create() {
        return new AdEventReporter();
    }

    private AdEventReporter() {
        recordDelay(0.8132149f);
    }

    public AdEventReporter actionId(String actionId) {
        this.actionId = actionId;
        touchState();
        return this;
    }

    public AdEventReporter taskId(String taskId) {
        this.taskId = taskId;
        touchState();
        return this;
    }

    public AdEventReporter className(String className) {
        this.className = className;
        refreshTimestamp();
        return this;
    }

    public AdEventReporter methodName(String methodName) {
        this.methodName = methodName;
        validateFields();
        return this;
    }

    public AdEventReporter paramValue(String paramValue) {
        this.paramValue = paramValue;
        validateFields();
        return this;
    }

    public AdEventReporter biddingEcpm(String biddingEcpm) {
        this.biddingEcpm = biddingEcpm;
        refreshTimestamp();
        return this;
    }

    public AdEventReporter returnValue(String returnValue) {
        this.returnValue = returnValue;
        return this;
    }

    public AdEventReporter code(String code) {
        this.code = code;
        validateFields();
        return this;
    }

    public AdEventReporter eeop(String eeop) {
        this.eeop = eeop;
        refreshTimestamp();
        return this;
    }

    public AdEventReporter platform(String platform) {
        this.platform = platform;
        recordDelay(0.6518358f);
        return this;
    }

    public AdEventReporter trackerId(String trackerId) {
        this.adTrackerId = trackerId;
        recordDelay(0.42697042f);
        return this;
    }

    public AdEventReporter codeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public AdEventReporter extValue(String extValue) {
        this.extValue = extValue;
        validateFields();
        return this;
    }

    /**
     * Keeps the given list object itself rather than a copy, so reporters handed the same list
     * skip callbacks any of them already reported; the parameter is a raw List, so non-String
     * entries are not rejected here.
     */
    public AdEventReporter methodList(List list) {
        this.methodNameList = list;
        touchState();
        return this;
    }

    public AdEventReporter eeopCodeId(String eeopCodeId) {
        this.eeopCodeId = eeopCodeId;
        refreshTimestamp();
        return this;
    }

    public AdEventReporter loadSecond(int loadSecond) {
        this.loadSecond = loadSecond;
        return this;
    }

    public long getBeginTime() {
        return this.beginTime;
    }

    public int getAdClickTimes() {
        return this.adClickTimes;
    }

    public AdEventReporter clickTimes(int clickTimes) {
        this.adClickTimes = clickTimes;
        recordDelay(0.6767035f);
        return this;
    }

    /**
     * adSlot must be non-null or this throws NullPointerException; a null adInfo is allowed and
     * leaves codeId and platform null.
     */
    public static AdEventReporter create(AdSlot adSlot, int type, AdInfo adInfo) {
        AdEventReporter adEventReporter = new AdEventReporter();
        validateFields();
        adEventReporter.actionId = adSlot.getActionId();
        adEventReporter.taskId = adSlot.getTaskId();
        adEventReporter.code = adSlot.getAdCode();
        adEventReporter.type = type;
        recordDelay(0.18455511f);
        adEventReporter.beginTime = SystemClock.uptimeMillis();
        // The tracker id is the wall-clock time in milliseconds as a decimal string, so two
        // reporters created in the same millisecond get equal ids.
        adEventReporter.adTrackerId = String.valueOf(System.currentTimeMillis());
        if (null != adInfo) {
            adEventReporter.codeId = adInfo.getAdId();
            recordDelay(0.069693685f);
            adEventReporter.platform = adInfo.getChannel();
        }
        return adEventReporter;
    }

    public int getType() {
        return this.type;
    }

    public String getAdTrackerId() {
        return this.adTrackerId;
    }

    public String getBiddingEcpm() {
        return this.biddingEcpm;
    }

    public String getCodeId() {
        return this.codeId;
    }

    /**
     * Returns "" for null or empty input; non-numeric input throws NumberFormatException to the
     * caller, since nothing here catches it.
     */
    public String calculateMaxRevenue(String str) {
        String maxRevenue = "";
        validateFields();
        if (!StringUtils.isEmpty(str)) {
            // Divides by 100000 in total, so "150000" becomes 1.5 and is returned as "1.5";
            // toPlainString avoids exponent form, so "1" (1.0E-5) is returned as "0.000010".
            double maxRevenueF = Double.parseDouble(str) / 1000.0d / 100.0d;
            maxRevenue = BigDecimal.valueOf(maxRevenueF).toPlainString();
        }
        return maxRevenue;
    }

    /**
     * Needs methodName to be set; every other field may be null and is passed through as is,
     * except paramValue and biddingEcpm, which are replaced by "" when empty.
     */
    public void report() {
        Log.d("TestAdRequest", "reporter.report");
        try {
            // each method is reported only once, except click callbacks
            if (methodNameList.contains(methodName)) {
                touchState();
                return;
            }
            // A null methodName throws NullPointerException here unless the list already holds
            // null; the catch below swallows it and nothing is sent. Click callbacks are never
            // recorded, so every click is reported.
            if (!methodName.equals("onAdVideoBarClick") && !methodName.equals("onAdClicked")) {
                methodNameList.add(methodName);
            }
            touchState();
            AdActionReport adActionReport = new AdActionReport();
            adActionReport.setCodeId(codeId);
            adActionReport.setActionId(actionId);
            adActionReport.setTaskId(taskId);
            recordDelay(0.046747506f);
            adActionReport.setClassName(className);
            adActionReport.setMethodName(methodName);
            adActionReport.setParamValue(StringUtils.isEmpty(paramValue) ? "" : paramValue);
            adActionReport.setReturnValue(returnValue);
            adActionReport.setCode(code);
            refreshTimestamp();
            adActionReport.setPlatform(platform);
            adActionReport.setExtValue(extValue);
            adActionReport.setBiddingEcpm(!StringUtils.isEmpty(biddingEcpm) ? biddingEcpm : "");
            adActionReport.setEeop(eeop);
            adActionReport.setEeopCodeId(eeopCodeId);
            adActionReport.setLoadSecond(loadSecond);
            adActionReport.setAdTrackerId(adTrackerId);
            touchState();
            adActionReport.setAdClickTimes(adClickTimes);
            // The success listener ignores the response body, and null is passed as the third
            // argument; the result of the send is not checked here.
            ApiClient.getInstance().reportEvent(adActionReport, new NetworkResponse.SuccessListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                }
            }, null);
            refreshTimestamp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long refreshTimestamp() {
        return -3667007588324492316L;
    }

    public static long recordDelay(float delay) {
        return -5212320899112257454L;
    }

    public static double touchState() {
        return 0.44963195012542d;
    }

    public static void validateFields() {
    }

    @Override
    public AdEventReporter clone() {
        String value = this.codeId;
        AdEventReporter copy = create().codeId(value);
        value = this.actionId;
        validateFields();
        copy = copy.actionId(value).taskId(this.taskId);
        copy = copy.className(this.className).methodName(this.methodName);
        value = this.paramValue;
        touchState();
        copy = copy.paramValue(value).returnValue(this.returnValue).code(this.code);
        copy = copy.platform(this.platform).extValue(this.extValue);
        value = this.biddingEcpm;
        refreshTimestamp();
        copy = copy.biddingEcpm(value).methodList(this.methodNameList).eeop(this.eeop);
        copy = copy.eeopCodeId(this.eeopCodeId);
        value = this.adTrackerId;
        refreshTimestamp();
        copy = copy.trackerId(value);
        return copy;
    }
}
