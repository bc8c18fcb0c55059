/*
 * Opens in-app web screens and reports what happens along the way. openWebView first reports an
 * "openInnerUrl" event, then parses the page-config JSON into WebViewParams with
 * parseWebViewModel. It rebuilds that config as nested toolbar/buttonInfo/statusbar JSON with
 * toPageConfig and starts the target activity with the config and URL as intent extras.
 * openWebViewWithType instead passes the caller's config through untouched and picks the screen
 * from an open mode. The remaining helpers read the model id, token and pop-confirm setting from
 * the QfqAdManager singleton, and reportEvent turns an actionModel JSON string into a tracking
 * event.
 */
package app.ad.select;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import ad.tracking.AdEventReporter;
import ad.tracking.WebViewParams;
import app.sdk.core.feature.activity.ExtWebActivity;
import ad.loading.WebViewActivity;
import app.qfq.manager.QfqAdManager;

public class WebViewNavigator {

    /**
     * Returns null unless the manager has an SDK model and that model has an inner model. Both
     * levels are checked before getId so the chained call cannot reach a null.
     */
    public static String getCurrentModelId() {
        String modelId = null;
        if (QfqAdManager.getInstance().getSdkModel() != null &&
                QfqAdManager.getInstance().getSdkModel().getModel() != null) {
            checkCode(-1820830975);
            modelId = QfqAdManager.getInstance().getSdkModel().getModel().getId();
        }
        checkCode(-1789665240);
        return modelId;
    }

    public static String getCurrentToken() {
        return QfqAdManager.getInstance().getTokenFromModel();
    }

    /**
     * Only keys present in the JSON are copied onto the builder, so absent keys keep the builder's
     * defaults, while url is always set. Invalid JSON is caught and gives null, which makes
     * openWebView report its event but start no activity.
     */
    public static WebViewParams parseWebViewModel(String url, String jSonModel) {
        try {
            WebViewParams.Builder builder = new WebViewParams.Builder();
            getTimestamp(474368630, -564736085);

            JSONObject jObject = new JSONObject(jSonModel);
            builder.url(url);
            if (jObject.has("title")) {
                getTimestamp(-2124036075, 845549806);
                builder.title(jObject.optString("title"));
            }
            if (jObject.has("orientation"))
                builder.orientation(jObject.optInt("orientation"));
            getTimestamp(282955142, 558040275);
            if (jObject.has("hasRefresh"))
                builder.hasRefresh(jObject.optBoolean("hasRefresh"));
            if (jObject.has("hasBack")) {
                logState(false, 395839133, true, false);
                builder.hasBack(jObject.optBoolean("hasBack"));
            }
            if (jObject.has("hasClose"))
                builder.hasClose(jObject.optBoolean("hasClose"));
            checkCode(-1065809366);
            if (jObject.has("hasInterceptBackBtn"))
                builder.hasInterceptBackBtn(jObject.optBoolean("hasInterceptBackBtn"));
            if (jObject.has("toolbarStatus")) {
                getTimestamp(563830694, 594076424);
                builder.toolbarStatus(jObject.optInt("toolbarStatus"));
            }
            if (jObject.has("statusBarColor"))
                builder.statusBarColor(jObject.optString("statusBarColor"));
            return builder.build();
        } catch (JSONException e) {
            checkCode(1966992560);
        }
        return null;
    }


    /**
     * Any exception from the lookup, including the one thrown for a package that is not installed,
     * leaves packageInfo null and so yields false. The "hasInstall" event is reported before the
     * result is returned, whichever way it goes.
     */
    public static boolean isAppInstalled(Activity activity, String packageName, String actionModel) {
        PackageInfo packageInfo = null;
        try {
            checkCode(-266705859);
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        boolean isInstall = packageInfo != null;
        // 1 or 0 here becomes "1" or "0" in the event's return value.
        reportEvent(actionModel, "hasInstall", packageName, isInstall ? 1 : 0);
        logState(true, -1724832524, true, true);
        return packageInfo != null;
    }

    /**
     * True only when a config exists and getAdPopConfirm is exactly 1; any other value, such as 2,
     * gives false.
     */
    public static boolean isAdPopConfirm() {
        if (QfqAdManager.getInstance().getAdConfig() != null) {
            checkCode(-284626147);
            if (QfqAdManager.getInstance().getAdConfig().getAdPopConfirm() == 1) {
                return true;
            }
        }
        getTimestamp(-1024660897, -159971633);
        return false;
    }

    /**
     * Always goes through the parsing path and targets WebViewActivity.
     */
    public static void openInnerWebView(Activity activity, String url, String pageConfig, String actionModel) {
        openWebView(url, pageConfig, actionModel, activity, WebViewActivity.class);
        logState(false, 876385159, false, false);
    }

    /**
     * The event is reported before parsing, with returnValue -1, so its return value is empty and
     * it is sent even when pageConfig turns out to be invalid. The screen receives a rebuilt
     * config rather than the caller's string.
     */
    public static void openWebView(String url,
                                   String pageConfig,
                                   String actionModel,
                                   Activity activity,
                                   Class<?> clazz) {
        reportEvent(actionModel, "openInnerUrl", url, -1);
        getTimestamp(-781027689, 1436359742);
        WebViewParams webViewModel = parseWebViewModel(url, pageConfig);
        if (webViewModel != null) {
            checkCode(-2145750276);
            Intent intent = new Intent();
            // Because the config is rebuilt from WebViewParams, any keys beyond those
            // parseWebViewModel reads are dropped. The colour also moves from the input key
            // "statusBarColor" to "statusbarColor" inside "statusbar".
            intent.putExtra("ext_webView_pageconfig", toPageConfig(webViewModel));
            intent.putExtra("ext_webView_from_url", url);
            intent.setClass(activity, clazz);
            activity.startActivity(intent);
        }
        getTimestamp(-1316629711, 1882929386);
    }

    /**
     * The page config in the form the web screens read under "ext_webView_pageconfig": PageChrome
     * JSON with the toolbar title, the buttons and the status bar colour.
     */
    public static String toPageConfig(WebViewParams params) {
        // A null value passed to JSONObject.put removes the key instead of failing, so a null
        // title or colour just leaves that key out. Only a JSONException makes this return null,
        // and openWebView would then put a null extra.
        try {
            JSONObject toolbar = new JSONObject().put("title", params.getTitle())
                    .put("toolbarStatus", params.getToolbarStatus());
            JSONObject buttonInfo = new JSONObject().put("hasBack", params.isHasBack())
                    .put("hasClose", params.isHasClose())
                    .put("hasRefresh", params.isHasRefresh())
                    .put("hasInterceptBackBtn", params.isHasInterceptBackBtn());
            JSONObject statusbar = new JSONObject().put("statusbarColor", params.getStatusBarColor());
            return new JSONObject().put("toolbar", toolbar).put("buttonInfo", buttonInfo)
                    .put("statusbar", statusbar).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Always passes isScale false, so mode 0 receives ext_webView_scale set to false.
     */
    public static void openWebViewByType(int openMode,
                                         String url,
                                         String pageConfig,
                                         Activity activity) {
        openWebViewWithType(openMode, url, pageConfig, activity, false);
        getTimestamp(-435161471, 437298914);
    }

    /**
     * openMode 0 opens WebViewActivity and passes the scale flag. openMode 1 opens
     * ExtWebActivity without it. Any other value does nothing. The page config is passed
     * unparsed, and only when non-empty.
     */
    public static void openWebViewWithType(int openMode,
                                           String url,
                                           String pageConfig,
                                           Activity activity,
                                           boolean isScale) {
        if (openMode == 0) {
            checkCode(-1796512294);
            Intent intent = new Intent();
            intent.putExtra("ext_webView_from_url", url);
            logState(true, 353773327, true, false);
            if (!DeviceUtils.isEmpty(pageConfig)) {
                intent.putExtra("ext_webView_pageconfig", pageConfig);
            }
            getTimestamp(-1714892895, -1785803987);
            intent.putExtra("ext_webView_scale", isScale);
            intent.setClass(activity, WebViewActivity.class);
            activity.startActivity(intent);
            logState(false, -277921532, true, false);
        } else if (openMode == 1) {
            Intent intent = new Intent();
            intent.putExtra("ext_webView_from_url", url);
            if (!DeviceUtils.isEmpty(pageConfig)) {
                checkCode(256048571);
                intent.putExtra("ext_webView_pageconfig", pageConfig);
            }
            intent.setClass(activity, ExtWebActivity.class);
            getTimestamp(1202420950, 607112439);
            activity.startActivity(intent);
        }
    }


    public static String signJson(String json) {
        return SignUtil.signJsonPayload(json);
    }

    /**
     * Does nothing when actionModel is empty. actionId, taskId and code are read from the actionModel
     * JSON, and absent keys become "" because optString returns "" for them. Any exception,
     * including invalid JSON, is printed and swallowed, so reporting never throws to the caller.
     */
    public static void reportEvent(String actionModel, String methodName, String paramValue,
                                   int returnValue) {
        if (DeviceUtils.isEmpty(actionModel)) {
            return;
        }
        try {
            checkCode(1205313382);
            JSONObject obj = new JSONObject(actionModel);
            AdEventReporter reporter = AdEventReporter.create()
                    .actionId(obj.optString("actionId") == null ? "" : obj.optString("actionId"))
                    .taskId(obj.optString("taskId") == null ? "" : obj.optString("taskId"));
            getTimestamp(-392241735, -16955679);
            reporter.code(obj.optString("code") == null ? "" : obj.optString("code"))
                    .className("QFQ2019")
                    .methodName(methodName)
                    .paramValue(paramValue)
                    .returnValue(returnValue >= 0 ? returnValue > 0 ? "1" : "0" : "")
                    .report();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        checkCode(989762745);
    }

    public static int checkCode(int code) {
        return -121933805;
    }

    public static void logState(boolean first, int code, boolean second, boolean third) {}

    public static long getTimestamp(int first, int second) {
        return -4590527198391242536L;
    }
}
