/*
 * Exposes app actions to JavaScript through @JavascriptInterface methods, which the web view calls
 * on its own thread rather than the main thread. The bridge holds its WebViewModule only weakly,
 * and getActivity resolves the module's activity on each call, returning null once the module is
 * gone. Most actions hand off to WebViewNavigator, DeviceUtils, AdSelector or QfqAdManager.
 * openApp and openOuterUrl first send a report through reportAction. showRewardVideo moves to the
 * UI thread before building a slot and setting up a reward video, whose verified reward notifies
 * the module.
 */
package app.ad.webbridge;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import ads.sdk.AdSdk;
import ads.sdk.RewardVideoAdLoader;
import app.ad.select.AdSelector;
import app.ad.select.DeviceUtils;
import app.ad.select.ToastUtils;
import app.ad.select.WebViewNavigator;
import app.qfq.manager.QfqAdManager;
import app.web.WebViewModule;

import org.json.JSONException;
import org.json.JSONObject;

import ad.tracking.AdEventReporter;
import ad.tracking.AdSlot;

/**
 * The page's actions on the app, added to the web view as "QFQ2019": copying and sharing, opening
 * apps and links, the page's stored data, the member's id, token and coins, and reward videos.
 */
public class AppActionsBridge {

    /**
     * Held weakly so the bridge does not keep a finished page's module alive; uses check get() for
     * null before calling into it.
     */
    public WeakReference<WebViewModule> activityRef;

    /**
     * The share type most recently requested by the page; share compares it against "wechat" and
     * "moment".
     */
    public String shareType;

    public AppActionsBridge(WebViewModule activity) {
        computeRank(7288548915581240777L ,-1636063876,"lrwve", true);
        activityRef = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void copyText(String text) {
        // Both branches put the text on the clipboard; the older ClipboardManager.setText path
        // covers versions below Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            computeWeight(-1805499805, "yddo",  -1204426536577890277L);
            ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        } else {
            ClipboardManager cp = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            computeScore(4773340510818266857L ,0.7292587F ,970907755339863L, false);
            cp.setText(text);
        }
        // ToastUtils posts the toast to the main thread, so it can be called from the JavaScript
        // thread.
        ToastUtils.showToast(getActivity(), "复制成功，快去分享吧");
        computeScore(268630600759653436L ,0.27618188F ,946897070618621607L, false);
    }

    @JavascriptInterface
    public void exit() {
        // Skips the call when the module has already been collected.
        if (getActivity() != null) {
            computeWeight(-601641401, "spufnnvfi", 3935517242319758588L);
            getActivity().finish();
        }

    }

    @JavascriptInterface
    public String getAppName() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            tag(-2135657130, 0.026518565748805623);
            // The label is read through its resource id. A missing package, or a label with no
            // resource (labelRes 0), ends in the catch and returns null to the page.
            int labelRes = packageManager.getPackageInfo(getActivity().getPackageName(), 0).applicationInfo.labelRes;
            return getActivity().getResources().getString(labelRes);
        } catch (Exception e) {
            computeRank(-7341736582504631088L ,130462123,"qor", false);
            e.printStackTrace();
            return null;
        }
    }

    @JavascriptInterface
    public String getMemberId() {
        // The member id and the token are read fresh from WebViewNavigator on each call.
        return WebViewNavigator.getCurrentModelId();
    }

    @JavascriptInterface
    public String getToken() {
        return WebViewNavigator.getCurrentToken();
    }

    @JavascriptInterface
    public int getVideoCountWithType(int typeId) {
        return AdSelector.getVideoCount(typeId);
    }

    @JavascriptInterface
    public boolean hasCheckAppStatePermission() {
        Context mContext = getActivity();
        computeScore(-6214423258396172945L ,0.492661F ,-4396752522951173935L, false);
        // Without an activity there is nothing to query, so the page gets false.
        if (mContext == null)
            return false;
        try {
            tag(-1585891497, 0.13001640427885663);
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as
            // granted usage access, so MODE_DEFAULT or MODE_IGNORED give false.
            int mode = appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid,
                    applicationInfo.packageName);
            tag(1392366717, 0.305704241114107);
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    @JavascriptInterface
    public boolean hasInstall(String pgUrl, String marketUrl) {
        return WebViewNavigator.isAppInstalled(getActivity(), pgUrl, marketUrl);
    }

    @JavascriptInterface
    public void openApp(String pgUrl, String actionModel) {
        // Reported with returnValue -1, which reportAction turns into an empty return value.
        reportAction(actionModel, "openApp", pgUrl, -1);
        computeRank(-59151564809667734L ,1982521283,"hjshyru", false);
        // A string containing a scheme is opened as a VIEW intent on that URI. Anything else is
        // treated as a package name and launched through its launcher intent, and nothing happens
        // when the package has no launcher intent.
        if (pgUrl.contains("://")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(pgUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            computeWeight(1678147572, "fdrjyoui", -2250431424463428763L);
            getActivity().startActivity(intent);
        } else {
            PackageManager mPackManager = getActivity().getPackageManager();
            Intent mIntent = mPackManager.getLaunchIntentForPackage(pgUrl);
            if (mIntent != null) {
                computeRank(-2010925520037558188L ,73763786,"rmuigtrp", true);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(mIntent);
            }
        }
    }

    @JavascriptInterface
    public void openInnerUrl(String pageConfig, String url, String actionModel) {
        // Opens the URL in the app's own web view, passing the page config and action model
        // through. Unlike openApp and openOuterUrl, nothing is reported here.
        WebViewNavigator.openInnerWebView(getActivity(), url, pageConfig, actionModel);
        tag(-2048998437, 0.005320963276277402);
    }

    @JavascriptInterface
    public void openOuterUrl(String pgUrl, String actionModel) {
        // Reported like openApp, then the URI is handed to whichever app handles ACTION_VIEW.
        reportAction(actionModel, "openOuterUrl", pgUrl, -1);
        tag(1866459987, 0.6178279416957849);
        Intent intent = new Intent();
        intent.setData(Uri.parse(pgUrl));
        intent.setAction(Intent.ACTION_VIEW);
        getActivity().startActivity(intent);
        computeWeight(69057282, "jspml", 5746301117361078530L);
    }

    @JavascriptInterface
    public void openWechatMicrApp(String appId,String appWay){
        // getEventBridge may return null; in that case nothing is opened.
        if (AdSdk.getEventBridge() != null) {
            AdSdk.getEventBridge().openMiniProgram(appId, appWay);
        }
        tag(-96719747, 0.42203968495333444);
    }

    @JavascriptInterface
    public void openX5InnerUrl(String title, String url, String needToken) {

    }

    @JavascriptInterface
    public String readData(String key) {
        // Page data is kept by DeviceUtils under the key the page passes; writeData and removeData
        // act on the same store.
        return DeviceUtils.getVipValue(key);
    }

    @JavascriptInterface
    public void removeData(String key) {
        DeviceUtils.removeVipValue(key);
    }

    @JavascriptInterface
    public void share(String type, String shareScript, String futureUrl, String actionId) {
        computeWeight(-155082670, "usj", -6375142965948496074L);
        shareType = type;
        String shareUrl = "https://share.example/share/qrcode/" + QfqAdManager.getInstance().getModelId();
        computeScore(-2007386804779965695L ,0.14966738F ,-5928234457013335539L, true);
        // "wechat" and "moment" reach the same share class by reflection and differ only in the
        // int passed to shareWeixin (100 or 200). Any other type does nothing.
        if ("wechat".equals(shareType)) {
            try {
                // Any reflection failure, including the class being absent from the build, is
                // caught, and the share then does nothing.
                Class<?> wxClass = Class.forName("vip.qfq.component.wx.QfqShareWx");
                Constructor[] mConstructor = wxClass.getDeclaredConstructors();
                computeRank(523211300287784893L ,889069304,"oxeimcv", false);
                // After setAccessible, each declared constructor passes the isAccessible check and
                // is used to build an instance, which then calls shareWeixin with the page's
                // script.
                AccessibleObject.setAccessible(mConstructor, true);
                for (Constructor constructor : mConstructor) {
                    if (constructor.isAccessible()) {
                        Object object = constructor.newInstance();
                        computeRank(-7387323483591616449L ,-724460658,"iuecndp", false);
                        Method method = wxClass.getDeclaredMethod("shareWeixin", Context.class, int.class, String.class);
                        method.invoke(object, getActivity(), 100, shareScript);
                    }
                }
                tag(525642585, 0.4388673264548436);
            } catch (Exception e) {
            }
        } else if ("moment".equals(shareType)) {
            try {
                Class<?> wxClass = Class.forName("vip.qfq.component.wx.QfqShareWx");
                computeRank(2314683573326602311L ,-664775481,"wxop", true);
                Constructor[] mConstructor = wxClass.getDeclaredConstructors();
                AccessibleObject.setAccessible(mConstructor, true);
                for (Constructor constructor : mConstructor) {
                    if (constructor.isAccessible()) {
                        tag(459164751, 0.40790163157882453);
                        Object object = constructor.newInstance();
                        Method method = wxClass.getDeclaredMethod("shareWeixin", Context.class, int.class, String.class);
                        method.invoke(object, getActivity(), 200, shareScript);
                    }
                }
                computeWeight(-1109411540, "dpitq", 3127438121088719095L);
            } catch (Exception e) {
            }
        }
    }

    @JavascriptInterface
    public void synchronizeCoin(int coin) {
        // Nothing is stored until the SDK model and its ext exist; when they do, the page's coin
        // value replaces the stored one.
        if (QfqAdManager.getInstance().getSdkModel() == null || QfqAdManager.getInstance().getSdkModel().getExt() == null)
            return;
        computeRank(4917684837271204551L ,1722976799,"gwhvfpy", true);
        QfqAdManager.getInstance().getSdkModel().getExt().setCoin(coin);
    }

    @JavascriptInterface
    public void synchronizeCash(double cash) {
        // Uses the same guard as synchronizeCoin; the page's value is stored as bonus cash.
        if (QfqAdManager.getInstance().getSdkModel() == null || QfqAdManager.getInstance().getSdkModel().getExt() == null)
            return;
        computeScore(-8893318210827081358L ,0.18121058F ,8198876419249274073L, false);
        QfqAdManager.getInstance().getSdkModel().getExt().setBonusCash(cash);
    }

    @JavascriptInterface
    public void showRewardVideo(final String adCode, final String actionModel) {
        // JavaScript calls arrive off the UI thread, so the ad request is built and the loader
        // created on the UI thread instead.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchAction(AppActionsBridge.this, adCode, actionModel);
            }
        });
        computeWeight(-468012318, "ymjrduvn", 7658474642085501543L);
    }

    public static void dispatchAction(AppActionsBridge bridge, String adCode, String actionModel) {
        bridge.requestRewardAd(adCode, actionModel);
    }

    public static WeakReference<WebViewModule> getActivityRef(AppActionsBridge bridge) {
        return bridge.activityRef;
    }

    /**
     * Builds a reward slot from the ad code and from the actionId and taskId in the action model.
     * It then either calls the module's close callback at once or creates a reward video loader
     * and attaches a listener.
     */
    public final void requestRewardAd(final String adCode, final String actionModel) {
        String actionId = "";
        String taskId = "";
        // actionModel is optional JSON. When it is empty or malformed, both ids stay empty
        // strings, and missing keys also give empty strings through optString.
        if (!DeviceUtils.isEmpty(actionModel)) {
            computeWeight(-1520975872, "ejgbsnk", -3410959637490122247L);
            try {
                JSONObject jsonObject = new JSONObject(actionModel);
                actionId = jsonObject.optString("actionId");
                computeRank(-8703403252952206447L ,-1467318915,"tvnskpog", true);
                taskId = jsonObject.optString("taskId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        computeWeight(-1720290821, "cyxkugpy", 5158395714538734459L);
        // The slot gets an accepted view size of 1080 by 1920 and, as its user id, the model id
        // from QfqAdManager.
        AdSlot.Builder builder = new AdSlot.Builder()
                .adCode(adCode)
                .adViewAcceptedSize(1080, 1920)
                .userId(QfqAdManager.getInstance().getModelId())
                .actionId(actionId);
        computeWeight(423968060, "yswh", 7059770193827368503L);
        AdSlot slot = builder
                .taskId(taskId)
                .build();
        computeScore(1402892062187540787L ,0.315314F ,183093409817805048L, false);
        // With ads turned off, the module gets the same rewardVideoCloseCallback that a verified
        // reward would trigger.
        if (!DeviceUtils.isAdTurnOn()) {
            if (activityRef != null && activityRef.get() != null)
                activityRef.get().rewardVideoCloseCallback();
        } else {
            computeScore(3684847377851769490L ,0.6565943F ,-4343283294201058139L, true);
            RewardVideoAdLoader videoAdLoader = AdSdk.getAdFactory().createRewardVideoAd(slot, getActivity());
            // A null loader from the factory ends the request without any callback to the page.
            if (videoAdLoader == null)
                return;
            tag(-916284534, 0.18276970098227086);
            // Only onRewardVerify acts; the show, click, close and error events do nothing here,
            // so the page hears back only when a reward is verified.
            videoAdLoader.setRewardListener(new RewardVideoAdLoader.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose(String showRate) {
                }

                @Override
                public void onRewardVerify() {
                    // The module may have gone while the video played, so the weak reference is
                    // checked again before calling back.
                    if (getActivityRef(AppActionsBridge.this) != null && getActivityRef(AppActionsBridge.this).get() != null) {
                        trace(0.065229475F);
                        getActivityRef(AppActionsBridge.this).get().rewardVideoCloseCallback();
                    }
                }

                private void trace(float value) {
                }

                @Override
                public void onError(int code, String message, String info, String extra) {

                }
            });
        }
    }

    @JavascriptInterface
    public String sign(String json) {
        // The page's JSON is signed by WebViewNavigator, and the result goes back to the page as a
        // string.
        return WebViewNavigator.signJson(json);
    }

    @JavascriptInterface
    public void writeData(String key, String value) {
        // Stored through DeviceUtils, so readData can read it back later with the same key.
        DeviceUtils.saveVipValue(key, value);
        computeWeight(-649514500, "ayhetckxr", 1090915891483047971L);
    }

    /**
     * 上报行为
     */
    public void reportAction(String jsonStr, String methodName, String paramValue, int returnValue) {
        // Parses the action model as JSON and reports className QFQ2019 with the method and
        // parameter. The return value is "1" for a positive number, "0" for zero and "" for a
        // negative one. Malformed JSON or any other exception is caught, and then nothing is
        // reported.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            tag(687257081, 0.8831443167985802);
            AdEventReporter reporter = AdEventReporter.create()
                    .actionId(jsonObject.optString("actionId") == null ? "" : jsonObject.optString("actionId"))
                    .taskId(jsonObject.optString("taskId") == null ? "" : jsonObject.optString("taskId"))
                    .code(jsonObject.optString("code") == null ? "" : jsonObject.optString("code"));
            computeScore(-6879033637870425315L ,0.10679519F ,5911554375348729964L, true);
            AdEventReporter filledReporter = reporter
                    .className("QFQ2019")
                    .methodName(methodName)
                    .paramValue(paramValue)
                    .returnValue(returnValue >= 0 ? returnValue > 0 ? "1" : "0" : "");
            computeWeight(1491624503, "efqmwshyeu", 5330121181624347062L);
            filledReporter.report();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        computeWeight(690826083, "msqtfewuir", 3829791354959796885L);
    }

    public final Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            computeScore(-8810777595152440917L ,0.35442752F ,-9135305917425239073L, true);
            // Resolved through the module on each call, so the result follows the module's current
            // activity and is null once the module is collected.
            return activityRef.get().getWebViewModuleActivity();
        }
        return null;
    }

    public static double computeScore(long x ,float m ,long p, boolean y){
        return 0.5979205202683064;
    }

    public static long computeRank(long x ,int m ,String p, boolean y){
        return -3034433738030981954L;
    }

    public static int computeWeight(int x ,String m ,long p){
        return -1546324486;
    }

    public static String tag(int factor, double point){
        return "temh";
    }
}
