/*
 * Lets page script reach native ad, analytics and screen features, and routes each call either to
 * static helpers or back to the WebViewModule the bridge was built with. The module is held
 * weakly, so each callback checks it first and does nothing once it is gone; getActivity derives
 * the host activity from it on every call. Video ads run in this order: showVideoAdWithType checks
 * the ad switch, runVideoAdOnUiThread picks loadVideoAd or showVideoAd by type, and the loader
 * listeners report close or error back to the module. When loadVideoAd fails, playAd makes one
 * more attempt using the channel and scene that the error names.
 */
package app.ad.webbridge;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;

import ads.sdk.ExpressAdLoader;
import ads.sdk.AdSdk;
import ads.sdk.RewardVideoAdLoader;
import app.ad.select.DeviceUtils;
import app.ad.select.ToastUtils;
import app.ad.select.WebViewNavigator;
import app.ads.display.notch.NotchUtil;
import app.web.WebViewModule;
import app.ads.adapter.AdSdkHelper;
import app.loading.LoadingBase;
import app.loading.LoadingOverlay;
import app.loading.ProgressLoading;
import app.qfq.manager.QfqAdManager;
import ad.tracking.AdEventReporter;
import ad.tracking.AdSlot;
import ad.loading.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's hold on its web screen, added to the web view as "QFQ": the ad config and turns,
 * video ads, page config, pull to refresh, loading and toasts, and analytics.
 */
public class WebModuleBridge {
    /**
     * Weak so the bridge does not keep the module alive; get() can return null at any later call,
     * so every use checks it first.
     */
    public WeakReference<WebViewModule> viewRef;

    public WebModuleBridge(WebViewModule view) {
        this.viewRef = new WeakReference<>(view);
    }

    @JavascriptInterface
    public static String getConfig() {
        // The helper's ad info string goes to the page unchanged.
        return AdSdkHelper.getAdInfo();
    }

    /**
     * This getter and the two below pass the helper's turn values straight to the page.
     */
    @JavascriptInterface
    public int getAdTurn() {
        return AdSdkHelper.getAdTurn();
    }

    @JavascriptInterface
    public int getExAdTurn() {
        return AdSdkHelper.getExAdTurn();
    }

    @JavascriptInterface
    public int getTurn() {
        return AdSdkHelper.getTurn();
    }

    @JavascriptInterface
    public String getDistinctId() {
        // Distinct id of the current analytics user, read from the shared SDK instance.
        return SensorsDataAPI.sharedInstance().getDistinctId();
    }

    @JavascriptInterface
    public boolean isAdPopConfirm() {
        return WebViewNavigator.isAdPopConfirm();
    }

    /**
     * 重新安装应用，目前只上报调用
     */
    @JavascriptInterface
    public void reinstallApk(String downloadUrl, String md5, String appName) {
        // Only the call is reported: appName is parsed as the JSON action model, downloadUrl is
        // the param value, and -1 gives an empty return value.
        reportCall(appName, "reinstallApk", downloadUrl, -1);
        if (getActivity() instanceof WebViewActivity) {

        }

    }

    @JavascriptInterface
    public void showVideoAdWithType(int adType, String adUnitIdAndroid, String jsonObject) {
        // When the ad switch is off no ad is requested, but the module still gets
        // onVideoAdClose(null), so its close handling runs with a null message.
        if (DeviceUtils.isAdTurnOn()) {
            runVideoAdOnUiThread(adType, adUnitIdAndroid, jsonObject);
        } else {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onVideoAdClose(null);
            }
        }
    }

    /**
     * 记录JS接口的调用日志
     *
     * @param actionModel JSON参数
     * @param methodName  接口名称
     */
    public void reportCall(String actionModel, String methodName, String paramValue, int returnValue) {
        // Any failure, in parsing or in the reporter, is printed and swallowed, so the caller
        // never sees an exception.
        try {
            // actionModel must be a JSON object string; its actionId, taskId and code fields tag
            // the event, and missing ones come out as empty strings.
            JSONObject params = new JSONObject(actionModel);
            // returnValue maps to text: any negative value gives "", 0 gives "0" and any positive
            // value gives "1"; reinstallApk passes -1 and so reports "".
            AdEventReporter.create()
                    .actionId(params.optString("actionId") == null ? "" : params.optString("actionId"))
                    .taskId(params.optString("taskId") == null ? "" : params.optString("taskId"))
                    .code(params.optString("code") == null ? "" : params.optString("code"))
                    .className("QFQ2019")
                    .methodName(methodName)
                    .paramValue(paramValue)
                    .returnValue(returnValue < 0 ? "" : returnValue > 0 ? "1" : "0")
                    .report();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pullToRefreshNative(boolean disableRefresh) {
        // A true flag returns at once, with no reload.
        if (disableRefresh) {
            return;
        }
        if (getActivity() != null) {
            if (getActivity() instanceof WebViewActivity) {
                final WebViewActivity webActivity = (WebViewActivity) getActivity();
                if (webActivity.getWebView() != null) {
                    // Interface methods are called on a web view background thread and WebView
                    // methods must run on the view's own thread, so the reload is posted to the
                    // view.
                    webActivity.getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            webActivity.getWebView().reload();
                        }
                    });
                }
            }
        }
    }

    @JavascriptInterface
    public void stopPullToRefresh() {
        if (getActivity() instanceof WebViewActivity) {
            final WebViewActivity webActivity = (WebViewActivity) getActivity();
            if (webActivity.getSwipeRefreshLayout() != null) {
                // The refresh layout is a view too, so the spinner is stopped on the UI thread.
                webActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webActivity.getSwipeRefreshLayout().setRefreshing(false);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void track(String event, String jsonObject) {
        try {
            // Page events reach analytics only when a config is loaded and its turn is above zero;
            // otherwise the call is dropped without notice.
            if (QfqAdManager.getInstance().getAdConfig() != null) {
                if (QfqAdManager.getInstance().getAdConfig().getTurn() > 0) {
                    // A jsonObject that is not a valid JSON object ends the call in the catch, and
                    // the event is not tracked.
                    JSONObject properties = new JSONObject(jsonObject);
                    SensorsDataAPI.sharedInstance().track(event, properties);
                }
            }
        } catch (JSONException e) {
            return;
        }
    }

    @JavascriptInterface
    public void pullVideoWithDialog(int type, String config) {
        if (viewRef != null && viewRef.get() != null) {
            // Passes the type and config string to the module unchanged.
            viewRef.get().pullVideoWithDialog(type, config);
        }
    }

    @JavascriptInterface
    public void setupWebPageConfig(String configJson) {
        if (viewRef != null && viewRef.get() != null) {
            // The page config JSON goes to the module's updatePageState as it is.
            viewRef.get().updatePageState(configJson);
        }
    }

    @JavascriptInterface
    public void openWebModuleWithType(int type, String url) {
        if (getActivity() == null) {
            return;
        }
        // This two-argument form opens with a null title; the three-argument form below passes the
        // page's title.
        WebViewNavigator.openWebViewByType(type, url, null, getActivity());
    }

    @JavascriptInterface
    public void openWebModuleWithType(int type, String url, String title) {
        if (getActivity() == null) {
            return;
        }
        WebViewNavigator.openWebViewByType(type, url, title, getActivity());
    }

    @JavascriptInterface
    public void onQfqReady() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().onQfqReady();
        }
    }

    @JavascriptInterface
    public void showLoading(String message, String additionalInfo) {
        if (getActivity() == null) {
            return;
        }
        // message becomes the tip of the shared overlay on the current activity.
        LoadingOverlay.getInstance().showWithTipOnActivity(getActivity(), message);
    }

    @JavascriptInterface
    public void hideLoading() {
        if (getActivity() == null) {
            return;
        }
        LoadingOverlay.getInstance().dismissOnActivity(getActivity());
    }

    @JavascriptInterface
    public int getStatusBarHeight() {
        // Stays 0 when no activity is available.
        int statusBarHeight = 0;
        if (getActivity() == null) {
            return statusBarHeight;
        }
        // With a cutout, the top safe inset takes the place of the status bar height; for example,
        // a top safe inset of 110 px gives 110 whatever the status bar dimen is.
        if (NotchUtil.getInstance().hasNotch(getActivity().getWindow())) {
            statusBarHeight = NotchUtil.getInstance().getNotchHeight(getActivity().getWindow());
        } else {
            statusBarHeight = NotchUtil.getInstance().getStatusBarHeight(getActivity().getWindow());
        }
        return statusBarHeight;
    }

    @JavascriptInterface
    public void showToastWithType(int type, String jsonObject) {
        if (getActivity() == null) {
            return;
        }
        if (type == 1) {
            // Type 1 shows the text as a toast; the "" + turns a null argument into the text
            // "null".
            ToastUtils.showToast(getActivity(), "" + jsonObject);
        } else if (type == 2 || type == 3) {
            ViewGroup container = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            if (container == null) {
                return;
            }
            LoadingBase loading = new ProgressLoading();
            loading.attachTo(container);
            loading.show(type);
        }
    }

    public final Activity getActivity() {
        // Each call reads the weak reference afresh, so two calls in one method may give different
        // results if the module goes away between them.
        if (this.viewRef != null && this.viewRef.get() != null) {
            return viewRef.get().getWebViewModuleActivity();
        }
        return null;
    }

    /**
     * 展示广告视频
     */
    public final void showVideoAd(String adUnitIdAndroid, String jsonObject) {
        // actionId and taskId stay empty when jsonObject is empty or not valid JSON, and the slot
        // is still built with them.
        String actionId = "";
        String taskId = "";
        if (!DeviceUtils.isEmpty(jsonObject)) {
            try {
                JSONObject params = new JSONObject(jsonObject);
                actionId = params.optString("actionId");
                taskId = params.optString("taskId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AdSlot slot = new AdSlot.Builder()
                .adCode(adUnitIdAndroid)
                .adViewAcceptedSize(1080, 1920)
                .userId(QfqAdManager.getInstance().getModelId())
                .actionId(actionId)
                .taskId(taskId)
                .build();
        // A null loader returns without telling the module, so no close or error callback follows.
        ExpressAdLoader loader = AdSdk.getAdFactory().createRewardAd(slot, getActivity());
        if (loader == null) {
            return;
        }
        // Only close and error reach the module; show and bar clicks are ignored.
        loader.setExpressListener(new ExpressAdLoader.ExpressAdListener() {

            @Override
            public void onAdClose(String msg) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onVideoAdClose(msg);
                }

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onError(int code, String msg) {
                if (viewRef != null && viewRef.get() != null) {
                    // The error code and message are not passed on; the module only learns that
                    // the ad failed.
                    viewRef.get().onVideoAdError();
                }

            }
        });
    }

    /**
     * 加载广告视频
     */
    public final void loadVideoAd(String adUnitIdAndroid, String jsonObject) {
        String actionId = "";
        String taskId = "";
        if (!DeviceUtils.isEmpty(jsonObject)) {
            try {
                JSONObject params = new JSONObject(jsonObject);
                actionId = params.optString("actionId");
                taskId = params.optString("taskId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AdSlot slot = new AdSlot.Builder()
                .adCode(adUnitIdAndroid)
                .adViewAcceptedSize(1080, 1920)
                .userId(QfqAdManager.getInstance().getModelId())
                .actionId(actionId)
                .taskId(taskId)
                .build();

        // Unlike showVideoAd, a null loader here reports an error to the module at once.
        RewardVideoAdLoader loader = AdSdk.getAdFactory().createRewardVideoAd(slot, getActivity());
        if (loader == null) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onVideoAdError();
            }
            return;
        }
        loader.setRewardListener(new RewardVideoAdLoader.RewardVideoAdListener() {

            @Override
            public void onAdClose(String msg) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onVideoAdClose(msg);
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onError(int code, String msg, String channel, String scene) {
                // retry with the fallback ad source
                playAd(slot, channel, scene);
            }

            @Override
            public void onRewardVerify() {

            }
        });
    }

    public final void playAd(AdSlot slot, String channel, String scene) {

        // The second loader is built from the same slot plus the channel and scene taken from the
        // first error.
        RewardVideoAdLoader loader = AdSdk.getAdFactory().createRewardVideoAdWithIds(slot, channel, scene, getActivity());
        if (loader == null) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onVideoAdError();
            }
            return;
        }
        loader.setRewardListener(new RewardVideoAdLoader.RewardVideoAdListener() {

            @Override
            public void onAdClose(String msg) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onVideoAdClose(msg);
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onError(int code, String msg, String channel, String scene) {
                // No further retry here, so a video load through loadVideoAd is attempted at most
                // twice before the module hears of an error.
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onVideoAdError();
                }
            }

            @Override
            public void onRewardVerify() {

            }
        });
    }

    public final void runVideoAdOnUiThread(final int adType, final String adUnitIdAndroid, final String jsonObject) {
        // With no activity, nothing is loaded and the module gets no callback.
        if (getActivity() != null) {
            // The ad SDK is started on the UI thread, because interface methods arrive on a
            // background thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Type 4 loads through loadVideoAd with its fallback retry, type 5 goes
                    // through showVideoAd, and other types do nothing.
                    if (adType == 4) {
                        loadVideoAd(adUnitIdAndroid, jsonObject);
                    } else if (adType == 5) {
                        showVideoAd(adUnitIdAndroid, jsonObject);
                    }
                }
            });
        }
    }


}
