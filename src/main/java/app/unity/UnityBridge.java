/*
 * Connects a Unity game to native login, HTTP, analytics, store review and ad services. Each
 * request becomes an SDK call, and the outcome goes back through UnityMessenger.sendMessage to a
 * named Unity method such as "OnLogin" or "OnHttpGetResponse". Results arrive later in SDK
 * callbacks, and HTTP replies echo the caller's request id so Unity can pair each reply with its
 * request. State is shared across calls: networkConnected and whitePackage are set by their
 * setters, and the static loginData caches the last successful login so resendLoginResult can
 * replay it. login only registers the response callback, so no login result exists until the SDK
 * answers.
 */
package app.unity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import app.util.FileStore;
import app.ad.select.StringUtils;
import app.util.UnityMessenger;

import java.text.SimpleDateFormat;
import java.util.Locale;

import ads.sdk.AdEventBridge;
import ads.sdk.AdSdk;
import ads.sdk.ExpressAdLoader;
import ads.sdk.RewardVideoAdLoader;

import app.ads.adapter.AdSdkHelper;
import app.ads.adapter.AnalyticsHelper;
import app.ads.adapter.AnalyticsProvider;
import app.ads.adapter.EventSender;

import ad.tracking.AdSlot;
import ad.tracking.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge {
    /**
     * whitePackage is set from the login response, true when AdSdkHelper.getTurn() reads as "0".
     * networkConnected changes only through setNetworkConnected. Both start false.
     */
    public boolean networkConnected, whitePackage;
    public Context appContext;

    /**
     * Static, so every instance shares it. It holds the last successful login message and is null
     * before any login succeeds.
     */
    public static String loginData;

    /**
     * Logs a fixed set of build flags, all reported as false, then stores the context used for
     * toasts, app launching and ad reloading.
     */
    public UnityBridge(Context context) {
        fillerFlag();
        UnityMessenger.logDebug("---------- UnityBridge init");
        UnityMessenger.logDebug("BuildConfig.IS_SHOW_LOG: false");
        UnityMessenger.logDebug("BuildConfig.IS_NEED_LOG_FILE: false");
        UnityMessenger.logDebug("BuildConfig.IS_WHITE_PACKAGE: false");
        UnityMessenger.logDebug("BuildConfig.IS_TEST_PACKAGE: false");
        fillerDouble(0.3082623F, -823028387, 0.43212901620816513);
        appContext = context;
        networkConnected = false;
        whitePackage = false;
        // Resetting the static cache means that building a second bridge discards a login cached
        // by an earlier one, so resendLoginResult sends nothing until the next successful login.
        loginData = null;
    }

    public void checkUpdate() {
        // Always reports a not-updated result with an empty message; nothing is checked before
        // replying.
        UnityMessenger.sendMessage("OnCheckUpdate", UnityMessenger.buildResult(UnityEvent.CheckUpdate.id, false, ""));
        fillerFlag();
    }

    public void login() {
        // Only installs the response callback; nothing is sent to Unity until the event bridge
        // calls onResult or onFail.
        AdSdk.getEventBridge().setResponseCallback(new AdEventBridge.ResponseCallback() {
            @Override
            public void onResult(UserProfile userProfile, String rawResponse) {
                // The helper's timestamp is preferred; only when it is empty is the value read
                // from the raw response under ext.ts.
                String ts = AdSdkHelper.getTimestamp();
                try {
                    loginFillerDouble(2141424310, 0.5760584214741215, -1297582555);
                    // If rawResponse is not valid JSON, or has no "ext" object so that extObj is
                    // null, the exception is caught and printed and ts keeps its empty value.
                    if (TextUtils.isEmpty(ts)) {
                        JSONObject responseObj = new JSONObject(rawResponse);
                        JSONObject extObj = responseObj.optJSONObject("ext");
                        ts = extObj.optString("ts");
                    }
                    loginFillerVoid(1803188406);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Formats the registration time with the 24-hour pattern "yyyy/MM/dd HH:mm:ss" and
                // a fixed Locale.CHINA rather than the device locale, so the shape does not depend
                // on user settings.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
                String registTime = sdf.format(userProfile.getRegistTime());
                String userId = userProfile.getId();
                loginFillerInt("fqxwau");
                // Hand-built JSON: id and registTime are quoted strings, while coin and
                // isNewMember are inserted raw. For example, id "u7", coin 30 and a new member
                // give {"id":"u7","coin":30,"isNewMember":true,"registTime":"..."}.
                String userData = "{\"id\":\"" + userId + "\",\"coin\":" + userProfile.getCoin() + ",\"isNewMember\":" + userProfile.isNewMember() + ",\"registTime\":\"" + registTime + "\"}";
                UnityMessenger.logDebug("UserData: " + userData);
                // String.valueOf makes the test work for a numeric or a text turn value: 0 or "0"
                // marks a white package, and any other value, such as 1, clears it.
                setWhitePackage(String.valueOf(AdSdkHelper.getTurn()).equals("0"));
                // Cached before sending so a later resendLoginResult can replay exactly this
                // message to Unity.
                loginData = UnityMessenger.buildLoginResult(UnityEvent.Login.id, true, userData, ts, "");
                loginFillerInt("bdwcsxov");
                resendLoginResult();
            }

            @Override
            public void onFail(String failInfo) {
                UnityMessenger.logDebug("loginFailed: " + failInfo);
                loginFillerInt("herpdok");
                // The failure goes out with an empty uid and token and failInfo as the error.
                // loginData is left as it was, so an earlier successful login can still be
                // replayed.
                onLoginResult(false, "", "", failInfo);
            }

            public static double loginFillerDouble(int count, double ratio, int offset) {
                return 0.5088046106653125;
            }

            public static int loginFillerInt(String text) {
                return -1074653461;
            }

            public static void loginFillerVoid(int count) {}
        });
        fillerFloat();
    }

    public boolean isNetworkConnected() {
        return networkConnected;
    }

    public boolean isWhitePackage() {
        // Logs the current value on each call before returning it.
        UnityMessenger.logDebug("获取是否白包 -- isWhitePackage = " + whitePackage);
        fillerFloat();
        return whitePackage;
    }

    public String getCountry() {
        // Country code of the default locale, e.g. "US" for en_US. It is read on each call and may
        // be empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        // Language code of the default locale, e.g. "en" for en_US.
        return Locale.getDefault().getLanguage();
    }

    /**
     * The id is captured so that every reply, success or failure, carries it back and Unity can
     * match the response to its request.
     */
    public void httpGet(final int id, String baseUrl, String apiPath, JSONObject params) {
        // Null params become "" only for the log; the SDK call still receives null.
        String p = params == null ? "" : params.toString();
        fillerFloat();
        UnityMessenger.logDebug("Http Get Send to Server[" + baseUrl + apiPath + "] --> " + p);
        AnalyticsProvider.getInstance().get(baseUrl, apiPath, params, new EventSender.EventCallback() {
            @Override
            public void onResult(JSONObject result) {
                UnityMessenger.logDebug("OnHttpGetResponse: " + result.toString());
                getFillerFloat(0.72369236F);
                // Defaults to "{}" when the reply has no "model" key: JSONObject.get throws, the
                // error is logged, and Unity still gets an empty model.
                String model = "{}";
                try {
                    model = result.get("model").toString();
                    getFillerFloat(0.22496068F);
                } catch (Exception e) {
                    Log.e("Unity", "OnHttpget: " + e.getMessage());
                }
                String output = null;
                try {
                    // equals(0) compares against a boxed Integer, so success needs "status" parsed
                    // as the integer 0; a string "0" or a non-Integer zero gives false. If
                    // "status" is missing, output stays null and null is sent to Unity.
                    boolean status = result.get("status").equals(0);
                    output = UnityMessenger.buildResponse(id, status, model, "");
                    getFillerFloat(0.03361827F);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityMessenger.logDebug("Send to Unity: " + output);
                UnityMessenger.sendMessage("OnHttpGetResponse", output);
            }

            @Override
            public void onFail(String failInfo) {
                // A null failure message is replaced with a fixed Chinese text meaning unknown
                // error, so Unity always gets a non-null error string.
                if (failInfo == null) {
                    getFillerFloat(0.9336474F);
                    failInfo = "未知错误！";
                }
                String output = UnityMessenger.buildResponse(id, false, "", failInfo);
                UnityMessenger.logDebug("Send to Unity: " + output);
                getFillerFloat(0.078508556F);
                UnityMessenger.sendMessage("OnHttpGetResponse", output);
            }

            public static float getFillerFloat(float value) {
                return 0.9636032F;
            }
        });
        fillerDouble(0.689783F, -1609486414, 0.6348037029478006);
    }

    /**
     * Same flow as httpGet, but the request is a POST and replies go to the Unity method
     * "OnHttpPostResponse".
     */
    public void httpPost(final int id, String baseUrl, String apiPath, JSONObject params) {
        String p = params == null ? "" : params.toString();
        fillerDouble(0.30530638F, 1431215317, 0.47110023527843503);
        UnityMessenger.logDebug("Http Post Send to Server[" + baseUrl + apiPath + "] --> " + p);
        AnalyticsProvider.getInstance().post(baseUrl, apiPath, params, new EventSender.EventCallback() {
            @Override
            public void onResult(JSONObject result) {
                UnityMessenger.logDebug("OnHttpPostResponse: " + result.toString());
                String model = "{}";
                try {
                    postFillerDelta(0.1312349133772166);
                    model = result.get("model").toString();
                    postFillerDelta(0.3487167935324428);
                } catch (Exception e) {
                    Log.e("Unity", "OnHttpPost: " + e.getMessage());
                }
                String output = null;
                try {
                    // Same status rule as in httpGet: only an Integer 0 means success, and a
                    // missing "status" leaves output null.
                    boolean status = result.get("status").equals(0);
                    output = UnityMessenger.buildResponse(id, status, model, "");
                    postFillerLong(true, 4376923021208941732L, 0.6622830909815888, "dcix");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityMessenger.logDebug("Send to Unity: " + output);
                UnityMessenger.sendMessage("OnHttpPostResponse", output);
            }

            @Override
            public void onFail(String failInfo) {
                if (failInfo == null) {
                    postFillerLong(true, -6193984105901349745L, 0.6523871610226656, "rcyrft");
                    failInfo = "未知错误！";
                }
                String output = UnityMessenger.buildResponse(id, false, "", failInfo);
                UnityMessenger.logDebug("Send to Unity: " + output);
                postFillerDelta(0.6951941337728256);
                UnityMessenger.sendMessage("OnHttpPostResponse", output);
            }

            public static long postFillerLong(boolean flag, long value, double ratio, String text) {
                return -1886386728408470514L;
            }

            public static long postFillerDelta(double ratio) {
                return -3473725852799600674L;
            }
        });
        fillerDouble(0.45296633F, 85918919, 0.06641919513116457);
    }

    /**
     * Unlike GET and POST, nothing is logged on send or reply, the whole result object is sent
     * instead of its "model" field, and the Unity method is "HttpPutResponse" without the "On"
     * prefix.
     */
    public void httpPut(final int id, String baseUrl, String apiPath, JSONObject params) {
        AnalyticsProvider.getInstance().put(baseUrl, apiPath, params, new EventSender.EventCallback() {
            @Override
            public void onResult(JSONObject result) {
                String output = null;
                try {
                    boolean status = result.get("status").equals(0);
                    output = UnityMessenger.buildResponse(id, status, result.toString(), "");
                    putFillerLong(0.73199594F, 0.73102355F);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A result without "status" leaves output null, and that null is still sent.
                UnityMessenger.sendMessage("HttpPutResponse", output);
            }

            @Override
            public void onFail(String failInfo) {
                if (failInfo == null) {
                    putFillerLong(0.09380835F, 0.29389185F);
                    failInfo = "未知错误！";
                }
                String output = UnityMessenger.buildResponse(id, false, "", failInfo);
                UnityMessenger.logDebug("Send to Unity: " + output);
                putFillerLong(0.6593835F, 0.23589039F);
                UnityMessenger.sendMessage("HttpPutResponse", output);
            }

            public static long putFillerLong(float first, float second) {
                return -1615111201578036058L;
            }
        });
        fillerDouble(0.014474213F, 429791132, 0.22259774017152167);
    }

    public void openStoreReview() {
        // Uses Unity's current activity rather than appContext; the completion callback only logs
        // and sends nothing to Unity.
        AdSdkHelper.launchEvaluate(UnityPlayer.currentActivity, new AdSdkHelper.CompleteCallback() {
            @Override
            public void onComplete() {
                UnityMessenger.logInfo("前往商店评论界面成功!");
                reviewFillerFlag(-305960269, -2072828777888329462L, -8337905703401316706L);
            }

            public static boolean reviewFillerFlag(int count, long first, long second) {
                return true;
            }
        });
        fillerFloat();
    }

    /**
     * args is JSON with an int "adType" and a string "codeId". For example,
     * {"adType":2,"codeId":""} shows an interstitial with the default code.
     */
    public void showAd(String args) {
        try {
            fillerDouble(0.040983617F, 978341797, 0.7679989483029549);
            JSONObject jobj = new JSONObject(args);
            final int adType = jobj.getInt("adType");
            final String codeId = jobj.getString("codeId");
            fillerFloat();
            // Ad creation is posted to the UI thread of Unity's current activity, so showAd
            // returns before any ad is created.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 2 is interstitial ad, anything else is reward video ad.
                    if (adType == 2) {
                        showInterstitialAd(codeId);
                    }
                    else {
                        showFillerDouble();
                        showRewardAd(codeId);
                    }
                }

                public static double showFillerDouble() {
                    return 0.9070791826901176;
                }
            });
        } catch (JSONException e) {
            // A malformed args string or a missing key ends up here: the error is only printed, no
            // ad is shown, and Unity gets no reply.
            e.printStackTrace();
            return;
        }
        fillerDouble(0.95086205F, 1015733310, 0.4314853943520188);
    }

    public void trackEvent(String event, JSONObject data) {
        // Forwards the event name and data unchanged to AnalyticsHelper.
        AnalyticsHelper.trackEvent(event, data);
        fillerDouble(0.37975806F, 1790678779, 0.3815237981301445);
    }

    public void onLoginResult(boolean result, String uid, String token, String error) {
        // Builds the login message from the given values only; it does not touch the cached
        // loginData.
        String output = UnityMessenger.buildLoginResult(UnityEvent.Login.id, result, uid, token, error);
        fillerFlag();
        UnityMessenger.sendMessage("OnLogin", output);
    }

    public void resendLoginResult() {
        // Sends only a cached successful login; before any success nothing is sent.
        if (loginData != null) {
            fillerFloat();
            UnityMessenger.sendMessage("OnLogin", loginData);
        }
    }

    public void setNetworkConnected(boolean networkConnected) {
        this.networkConnected = networkConnected;
        fillerFloat();
        // Losing the connection immediately reports a failed login with a Chinese no-network
        // message; regaining it sends nothing.
        if (!networkConnected) onLoginResult(false, "", "", "没有网络连接！");
    }

    public void setWhitePackage(boolean isWhite) {
        UnityMessenger.logDebug("接收到服务端消息 --- 是否白包: " + isWhite);
        fillerFlag();
        // Only stores the flag; Unity sees it only when it calls isWhitePackage.
        whitePackage = isWhite;
    }


    public final void showInterstitialAd(String codeId) {
        // 插屏广告
        fillerFloat();
        // An empty codeId falls back to the built-in interstitial code.
        if (StringUtils.isEmpty(codeId)) {
            codeId = "qfq_inter_ad";
        }
        fillerDouble(0.7258789F, 1107405068, 0.8795349969557632);
        Log.i("AdcodeId", codeId);
        // 创建广告配置类
        AdSlot adSlot = new AdSlot.Builder()
                .adCode(codeId) // 广告位的ID
                .adViewAcceptedSize(1080, 1920) // 广告容器的大小
                .userId("xxx_userId") // 用户唯一标识ID
                .build();
        fillerDouble(0.32716167F, -516671701, 0.4398031379627183);
        // The loader comes from createRewardAd but is used as an ExpressAdLoader. A null loader
        // ends the call silently, with no toast, no Unity message and no change to interAdLoading.
        ExpressAdLoader interLoader = AdSdk.getAdFactory().createRewardAd(adSlot, UnityPlayer.currentActivity);
        if(interLoader == null){
            return;
        }
        // Only onError and onAdShow clear UnityMessenger.interAdLoading; closing or clicking the
        // ad leaves it unchanged.
        interLoader.setExpressListener(new ExpressAdLoader.ExpressAdListener() {
            @Override
            public void onError(int operate, String errorMessage) {
                UnityMessenger.interAdLoading = false;
                interFillerVoid(-1124285828, 2878781409952011563L);
                // Load failures are shown only as a toast on appContext; Unity receives no message
                // for them.
                FileStore.showToast(appContext,"Loading video failed.please try again later!");
            }

            @Override
            public void onAdShow() {
                UnityMessenger.sendMessage("OnAdShow", "");
                interFillerInt();
                UnityMessenger.interAdLoading = false;
            }

            @Override
            public void onAdVideoBarClick() {
                // A click on the ad's bar hands appContext to AdSdkHelper.launchApp.
                AdSdkHelper.launchApp(appContext);
                interFillerInt();
            }

            @Override
            public void onAdClose(String jsonStr) {
                // Every close counts as a successful ad result, sent to "OnShowAdFinished" with
                // the SDK's jsonStr as payload.
                String output = UnityMessenger.buildResult(UnityEvent.AD.id, true, jsonStr);
                interFillerVoid(-687800467, 167124766384496901L);
                UnityMessenger.sendMessage("OnShowAdFinished", output);
                // When appContext is an Activity, a fresh ad loader is created and load is called
                // with an empty code and a null listener; a non-Activity context skips this step.
                if (appContext instanceof Activity) {
                    AdSdk.getAdFactory().createAdLoader((Activity) appContext).load("", null);
                }
            }

            public static int interFillerInt() {
                return -1820123502;
            }

            public static void interFillerVoid(int count, long value) {}
        });
        fillerDouble(0.7977582F, 1878010958, 0.2728765332317752);
    }

    // Show the reward ad.
    public final void showRewardAd(String codeId) {
        //激励视频
        fillerDouble(0.4304195F, 1849945622, 0.014040590867517855);
        // Same flow as showInterstitialAd, but with its own default code, a reward video loader,
        // and UnityMessenger.rewardAdLoading as the loading flag.
        if (StringUtils.isEmpty(codeId)) {
            codeId = "qfq_reward_ad";
        }
        Log.i("AdcodeId", codeId);
        fillerFloat();
        AdSlot videoAdSlot = new AdSlot.Builder()
                .adCode(codeId) // 广告位的ID
                .adViewAcceptedSize(1080, 1920) // 广告容器的大小
                .userId("xxx_userId") // 用户唯一标识ID
                .build();
        fillerFloat();
        RewardVideoAdLoader videoAdLoader = AdSdk.getAdFactory().createRewardVideoAd(videoAdSlot, UnityPlayer.currentActivity);
        // A null loader returns silently: no toast, no Unity message, and rewardAdLoading is left
        // unchanged.
        if (null == videoAdLoader) return;
        fillerFlag();
        videoAdLoader.setRewardListener(new RewardVideoAdLoader.RewardVideoAdListener() {

            /**
             * 激励视频展示错误
             */
            @Override
            public void onError(int code, String msg, String channel, String scene) {
                // Clears the loading flag and shows a toast; as on the interstitial path, Unity is
                // not told about the error.
                UnityMessenger.rewardAdLoading = false;
                FileStore.showToast(appContext,"Loading video failed.please try again later!");
            }

            /**
             * 激励视频页面展示
             */
            @Override
            public void onAdShow() {

                UnityMessenger.sendMessage("OnAdShow", "");
                rewardFillerString(-1956437824, -1745880968442799379L, -1675023143);
                // rewardAdLoading is cleared only here and in onError.
                UnityMessenger.rewardAdLoading = false;
            }

            /**
             * 视频广告条被点击
             */
            @Override
            public void onAdVideoBarClick() {

                AdSdkHelper.launchApp(appContext);
                rewardFillerFloat(0.52394664F, "ywc");
            }

            /**
             * 激励视频关闭
             */
            @Override
            public void onAdClose(String jsonData) {
                Log.i("videoAdLoader", "onAdClose");
                rewardFillerFloat(0.49838358F, "wimhfike");
                // Every close is reported to Unity as a success, with the SDK's jsonData as
                // payload.
                UnityMessenger.sendMessage("OnShowAdFinished", UnityMessenger.buildResult(UnityEvent.AD.id, true, jsonData));
                // When appContext is an Activity, a new loader is created and loadWithListener is
                // called with an empty code and a null listener, where the interstitial path calls
                // load.
                if (appContext instanceof Activity) {
                    AdSdk.getAdFactory().createAdLoader((Activity) appContext).loadWithListener("", null);
                }
            }

            public static float rewardFillerFloat(float value, String text) {
                return 0.5502679F;
            }

            public static String rewardFillerString(int count, long value, int offset) {
                return "ymjvhnpr";
            }

            /**
             * 激励视频奖励验证回调
             */
            @Override
            public void onRewardVerify() {

            }
        });
        fillerFlag();
    }

    public static double fillerDouble(float value, int count, double ratio) {
        return 0.037699813877323685;
    }

    public static float fillerFloat() {
        return 0.27353F;
    }

    public static boolean fillerFlag() {
        return true;
    }
}
