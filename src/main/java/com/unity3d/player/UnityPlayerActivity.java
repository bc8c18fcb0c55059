/*
 * Hosts the Unity player as the app's main activity and exposes public methods for login, ads,
 * HTTP calls, asset reads, event tracking and device actions. onCreate builds the layout, adds the
 * player view, creates the UnityBridge and registers the SDK init callback and event forwarding
 * through reloadSdk. A successful init sets isInitSdkFinished, starts the polling preload in
 * loadCacheAd and then logs in, while a failed init reports a failed login and re-registers a
 * second later. Banner, feed and icon ads are built on the UI thread into LinearLayout containers
 * from the layout, and icon and spin loads retry with a capped counter. Most lifecycle, input and
 * memory callbacks go to mUnityPlayer whenever it exists, and the static ...Fix helpers and
 * doNothing return constants that no caller reads.
 */
package com.unity3d.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import ad.loader.UserBinder;
import ad.tracking.AdSlot;
import ads.sdk.AdEventBridge;
import ads.sdk.AdLoader;
import ads.sdk.BannerAdLoader;
import ads.sdk.InteractionAdLoader;
import ads.sdk.AdSdk;
import ads.sdk.SdkInitListener;
import ads.sdk.SplashAdLoader;
import app.ads.adapter.AdSdkHelper;
import app.network.NetworkListener;
import qfq.ad.tool.InteractiveConfigHelper;
import app.unity.UnityBridge;
import app.util.UnityMessenger;
import app.ad.select.DisplayUtils;
import app.ad.select.LogUtils;
import app.ad.select.StringUtils;
import game.support.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {

    /**
     * Created in onCreate and added to mainLayout; every forwarding override checks it for null,
     * so calls made before onCreate finishes fall back to the Activity defaults.
     */
    public    UnityPlayer			mUnityPlayer;
    /**
     * Created in onCreate; most public methods dereference it without a null check, so they must
     * not run before onCreate.
     */
    private   UnityBridge			unityBridge;
    /**
     * Replaced by every loadBannerAd call, so it holds only the most recently created banner
     * loader.
     */
    private   BannerAdLoader		bannerAdLoader;
    /**
     * Holds the feed ad loader, which is created through createSplashAd and replaced by every
     * loadFeedAd call.
     */
    private   SplashAdLoader feedAdLoader;
    /**
     * Set to false in onCreate and to true only by the init success callback; Reconnect reads it
     * to choose between logging in and re-registering.
     */
    private   boolean				isInitSdkFinished;
    /**
     * Stays null until the SDK reports itself initialized inside loadCacheAd, so the two cache
     * checks return false until then.
     */
    private   AdLoader				adCacheLoader;

    private LinearLayout mBannerTop;
    private LinearLayout mBannerBottom;
    private LinearLayout mFeedCenter;
    private LinearLayout mIconContainer;
    private LinearLayout mAdFlyContainer;
    private int mIconRetryCount;

    /**
     * Assigned from getAssets() in onCreate; LoadBytes reads assets through it.
     */
    public AssetManager assetManager;

    /*************************** 初始化SDK ************************** start*/
    private SdkInitListener mCallback = new SdkInitListener() {

        // Sends a failed login to the game with empty strings in the second and third arguments,
        // substituting a fixed message when msg is null, then schedules reloadSdk 1000 ms later.
        @Override
        public void onQfqInitFailed(String msg) {
            if (msg == null) {
                LogUtils.debug("QfqInitFailed: msg 为空");
                unityBridge.onLoginResult(false, "", "", "SDK 初始化错误！");
            } else {
                LogUtils.debug("QfqInitFailed: " + msg);
                unityBridge.onLoginResult(false, "", "", msg);
            }

            // 初始化失败后延迟重新加载 sdk
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadSdk();
                }
            }, 1000);
        }

        // Order matters here: the flag is set before loadCacheAd and Login, so a Reconnect that
        // arrives during this call already takes the login path.
        @Override
        public void onQfqInitSucceed() {

            isInitSdkFinished = true;

            loadCacheAd();
            LogUtils.info("SDK 加载完成！！！！");
            Login();
        }
    };
    /**
     * Both preload flags start false and are only ever set to true; checkPreLoadTopOn starts the
     * second preload once both are true, whether each load succeeded or failed.
     */
    private boolean isCachingFullscreen = false;
    private boolean isCachingReward = false;
    /*************************** 初始化SDK ************************** end*/

    /*************************** 广告生命周期 ************************** start*/
    /**
     * 初始化缓存广告，等待 sdk 初始化完成后再加载
     */
    private void loadCacheAd() {
        // The handler belongs to the calling thread's looper, and the check task reposts itself on
        // it every CHECK_DELAY ms until the helper returns a non-null, initialized SDK.
        final Handler handler = new Handler();
        final int CHECK_DELAY = 500;
        Runnable checkTask = new Runnable() {
            @Override
            public void run() {
                // 检查 sdk 是否为 null
                if (AdSdkHelper.getAppLovinSdk(UnityPlayerActivity.this) != null) {
                    // 检查 SDK 初始化状态
                    if (AdSdkHelper.getAppLovinSdk(UnityPlayerActivity.this).isInitialized()) {
                        // Reached once per successful poll; the task does not repost itself after
                        // this, so the preload runs a single time for each loadCacheAd call.
                        adCacheLoader = AdSdk.getAdFactory().createAdLoader(UnityPlayerActivity.this);

                        // 加载全屏广告
                        JSONObject jsonObject = new JSONObject();
                        // TrackEvent declares JSONException, so each tracking call is wrapped even
                        // though the payload is built here and holds a single empty-string key.
                        try {
                            jsonObject.put("FullAdStart", "");
                            TrackEvent("FullAd", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The interstitial preload uses load, while the rewarded preload below
                        // uses loadWithListener.
                        adCacheLoader.load("preload_max_inter", new AdLoader.ResultListener() {
                            @Override
                            public void onError(int i, String msg) {
                                // The flag is set on error as well as on success, so a failed
                                // interstitial still counts as finished and does not block the
                                // second preload.
                                isCachingFullscreen = true;
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    jsonObject1.put("FullAdError", "");
                                    TrackEvent("FullAd", jsonObject1.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Called from finally so the second-stage check runs even when
                                    // building or sending the tracking event throws.
                                    checkPreLoadTopOn();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                isCachingFullscreen = true;
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    jsonObject1.put("FullAdSuccess", "");
                                    TrackEvent("FullAd", jsonObject1.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    checkPreLoadTopOn();
                                }
                            }
                        });

                        // 加载激励广告
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject2.put("RewardAdStart", "");
                            TrackEvent("RewardAd", jsonObject2.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each of the four callbacks sets its own flag and then calls
                        // checkPreLoadTopOn; for example, if the interstitial reports first, only
                        // isCachingFullscreen is true and nothing starts until this reward
                        // callback sets isCachingReward.
                        adCacheLoader.loadWithListener("preload_max_rv", new AdLoader.ResultListener() {
                            @Override
                            public void onError(int i, String msg) {
                                isCachingReward = true;
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    jsonObject1.put("RewardAdError", "");
                                    TrackEvent("RewardAd", jsonObject1.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    checkPreLoadTopOn();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                isCachingReward = true;
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    jsonObject1.put("RewardAdSuccess", "");
                                    TrackEvent("RewardAd", jsonObject1.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    checkPreLoadTopOn();
                                }
                            }
                        });
                    } else {
                        // The SDK exists but is not initialized yet, so check again after another
                        // 500 ms.
                        handler.postDelayed(this, CHECK_DELAY);
                    }
                } else {
                    // The SDK is still null, so check again after another 500 ms.
                    handler.postDelayed(this, CHECK_DELAY);
                }
            }
        };

        constantFloatFix("yyjoi", 0.07278848F, -8218543089723966460L);
        // The first check is also delayed, so nothing loads sooner than 500 ms after init
        // succeeds.
        handler.postDelayed(checkTask, CHECK_DELAY);
    }

    /**
     * Runs only when both preload flags are true; it creates a separate loader and requests the
     * interstitial and rewarded placements with null listeners, so their results are not observed
     * here.
     */
    private void checkPreLoadTopOn(){
        if (isCachingFullscreen && isCachingReward){
            constantStringFix("ibbcx", false, 0.09727487905566423);
            AdLoader toponAdLoader = AdSdk.getAdFactory().createAdLoader(UnityPlayerActivity.this);
            // 加载全屏广告
            toponAdLoader.load("preload_topon_inter", null);
            // 加载激励广告
            toponAdLoader.loadWithListener("preload_topon_rv", null);
        }
        doNothing();
    }
    /*************************** 广告生命周期 ************************** end*/

    public String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    public UnityPlayerActivity()
    {
        constantFloatFix("clgbx", 0.7116591F, -6656110291418867013L);
        constantFloatFix("vtwq", 0.03493792F, 4357848144316761859L);
    }

    /**
     * Stores the new intent before passing it to the player, so later getIntent() calls see it.
     */
    @Override public void onNewIntent(Intent intent)
    {
        setIntent(intent);
        constantStringFix("cwdvabfahv", true, 0.08257985714860538);
        if (mUnityPlayer != null)
        {
            mUnityPlayer.newIntent(intent);
        }
    }

    /*************************** sdk 接口 ************************** start*/
    /**
     * 登录接口
     */
    public void Login() {
        LogUtils.debug("执行登录");
        changeStatusFix(521655162, 368825043, 0.609661944388331, 0.82911885F);
        // 执行登录操作
        unityBridge.login();
    }

    /**
     * 重新登录，sdk 未加载完成时重新加载 sdk
     */
    public void Reconnect() {
        LogUtils.debug("登录未成功 ---> sdk 是否加载完成:  " + isInitSdkFinished);
        changeStatusFix(-768872669, 959083916, 0.9482185099535928, 0.7507815F);
        if (isInitSdkFinished){
            Login();
        } else {
            reloadSdk();
        }
        doNothing();
    }

    /**
     * 初始化 SDK
     */
    public void InitSDK() {
        LogUtils.debug("Unity Call Android --> InitSDK");
        changeStatusFix(1424146049, -378538632, 0.8450006029901055, 0.65829134F);
    }

    /**
     * 重新设置 sdk 初始化回调
     */
    private void reloadSdk() {
        LogUtils.debug("执行 reload sdk");
        defaultBooleanFix(315377025);

        AdSdk.setInitCallback(mCallback);
        // the events the SDK hands to the app go on to the game
        ((UserBinder) AdSdk.getEventBridge()).callback = new AdEventBridge.EventCallback() {
            @Override
            public void onEvent(String method, String params) {
                UnityMessenger.sendMessage(method, params);
            }
        };
    }
    /*************************** sdk 接口 ************************** end*/

    /**
     * @return  白包标志
     */
    public boolean GetIsWhitePackage() {
        return unityBridge.isWhitePackage();
    }

    public boolean IsConnected(){
        return unityBridge.isNetworkConnected();
    }

    /**
     * Returns the helper's config text, or "[]" when it is empty, so the caller always receives a
     * string.
     */
    public String GetOkeySpinConfig(){
        String config = AdSdkHelper.getInteractiveConfigJson();
        doNothing();
        return StringUtils.isEmpty(config) ? "[]" : config;
    }

    /**
     * Asks the cache loader whether it is ready, passing an empty placement string; returns false
     * until loadCacheAd has created the loader.
     */
    public boolean IsCacheFullScreenAd() {
        if (adCacheLoader != null){
            defaultBooleanFix(1423284405);
            return adCacheLoader.isReady("");
        }
        return false;
    }

    /**
     * Reports the cache loader's isLoading result for an empty placement string, and false before
     * the loader exists.
     */
    public boolean IsCacheRewardAd() {
        if (adCacheLoader != null) {
            return adCacheLoader.isLoading("");
        }
        constantFloatFix("nbxgs", 0.15653145F, -7626556289611783037L);
        return false;
    }

    /**
     * Returns 0 for every ad type; the argument is not read.
     */
    public int GetADCountByADType(int adtype) {
        return 0;
    }

    public boolean GetIsNeedLog(){
        return false;
    }

    public boolean GetIsNeedLogFile(){
        return false;
    }

    public String GetLanguageType() {
        return unityBridge.getLanguage();
    }

    public String GetCountry() {
        return unityBridge.getCountry();
    }

    public void CheckUpdate() {
        unityBridge.checkUpdate();
    }

    /**
     * Returns the helper's interactive config or "[]" when it is empty, so the result is never an
     * empty string.
     */
    public String GetInteractiveConfig() {
        String config = InteractiveConfigHelper.getInteractiveConfig();
        if (StringUtils.isEmpty(config)) {
            changeStatusFix(-1612876696, -2080235520, 0.02422960236980576, 0.42738843F);
            config = "[]";
        }
        return config;
    }

    /**
     * Same fallback as GetInteractiveConfig: an empty entrance value becomes "[]".
     */
    public String GetInteractiveEntrance() {
        String entrance = InteractiveConfigHelper.getInteractiveEntrance();
        if (StringUtils.isEmpty(entrance)) {
            defaultBooleanFix(-1735122347);
            entrance = "[]";
        }
        return entrance;
    }

    /**
     * Treats a non-null SDK model from the helper as meaning the user is logged in.
     */
    public boolean GetIsLogin() {
        return AdSdkHelper.getSdkModel() != null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        changeStatusFix(525423873, 1761444466, 0.35156342812750907, 0.60270685F);

        if (mUnityPlayer != null)
        {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    /**
     * 获取 loginData 数据
     * @return  data 数据
     */
    public String GetLoginData() {

        if (UnityBridge.loginData == null) {
            changeStatusFix(372491275, -1898068803, 0.2515195521296564, 0.41460472F);
            // 重新加载 sdk
            reloadSdk();
        }
        return UnityBridge.loginData;
    }

    public void BannerAdShow(){
        showBannerBottom();
        constantStringFix("ggrdrwjpgx", true, 0.5564341117730833);
    }

    public void NativeAdShow(){
        showFeedCenter();
        constantStringFix("ehcsbnejhj", true, 0.3698277451442109);
    }

    public void BlackPackageRegister() {
        CheckBlack();
        constantStringFix("tuymggsa", true, 0.05997869582353743);
    }

    /**
     * Waits 3000 ms on the main looper before asking the helper to check, then logs an error
     * message or sends a "ChangeToBlack" event with an empty value.
     */
    public void CheckBlack() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdSdkHelper.checkBlackPackage(new AdSdkHelper.LoadCallback() {
                    @Override
                    public void onError(String msg) {
                        LogUtils.debug("CheckBlack - onError: " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.event("ChangeToBlack", "");
                    }
                });
            }
        }, 3000);
    }

    /**
     * Removes the network listener before destroying the player and before super.onDestroy().
     */
    @Override public void onDestroy ()
    {
        unRegisterNetworkReceiver();

        if (mUnityPlayer != null)
        {
            defaultBooleanFix(-620525853);
            mUnityPlayer.destroy();
        }

        super.onDestroy();
    }

    /**
     * 展示底部 banner 广告
     */
    private void showBannerBottom() {
        addBannerAd(mBannerBottom);
    }

    /**
     * 展示顶部 banner 广告
     */
    private void showBannerTop() {
        addBannerAd(mBannerTop);
        constantStringFix("jmk", false, 0.3640233486583847);
    }

    /**
     * 隐藏底部 banner 广告
     */
    private void hideBannerBottom() {
        ViewUtils.hideView(UnityPlayerActivity.this, mBannerBottom);
    }

    /**
     * 隐藏顶部 banner 广告
     */
    private void hideBannerTop() {
        ViewUtils.hideView(UnityPlayerActivity.this, mBannerTop);
        defaultBooleanFix(132976113);
    }

    /**
     * 添加banner广告
     * @param parentView    广告加载所在的容器
     */
    private void addBannerAd(ViewGroup parentView) {
        UnityPlayerActivity.this.runOnUiThread(() -> {
            loadBannerAd(parentView);
        });
        defaultBooleanFix(-1351754019);
    }

    /**
     * 加载 banner 广告
     * @param bannerView    广告加载所在的容器
     */
    private void loadBannerAd(ViewGroup bannerView) {
        ViewGroup mainLayout = findViewById(R.id.mainLayout);
        ViewUtils.attachAdView(UnityPlayerActivity.this, mainLayout, bannerView);
        defaultBooleanFix(-1678662574);

        // 创建广告
        int bannerWidthPx = DisplayUtils.getScreenWidth(this); // 屏幕宽度作为广告宽度
        AdSlot adSlot = new AdSlot.Builder()
                .adCode("qfq_banner_ad")
                .adViewAcceptedSize(bannerWidthPx, 60)
                .build();

        constantFloatFix("hgohywwcpj", 0.25336105F, -606099019137799146L);

        // A new loader is created on every show, replacing the field.
        bannerAdLoader = AdSdk.getAdFactory().createBannerAd(adSlot, this);
        if (bannerAdLoader == null) {
            changeStatusFix(-155495824, 1877324787, 0.17382751048030287, 0.8880479F);
            return;
        }
        bannerAdLoader.show(bannerView, new BannerAdLoader.BannerAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onDislikeClose() {

            }

            // Always hides the bottom container on error, whichever container was passed in.
            @Override
            public void onError(int errorCode, String msg) {
                hideBannerBottom();
            }
        });
        constantFloatFix("jqxbjhraqv", 0.9684658F, 8999831182573957464L);
    }

    /**
     * 添加信息流广告
     * @param containerView    广告容器
     */
    private void addFeedAd(ViewGroup containerView) {
        UnityPlayerActivity.this.runOnUiThread(() -> {
            loadFeedAd(containerView);
        });
        constantFloatFix("pcefomd", 0.12345499F, -4870850841899366696L);
    }

    /**
     * 加载信息流广告
     * @param containerView    广告容器
     */
    private void loadFeedAd(ViewGroup containerView) {
        ViewGroup mainLayout = findViewById(R.id.mainLayout);
        ViewUtils.attachAdView(UnityPlayerActivity.this, mainLayout, containerView);
        constantFloatFix("pvxobhggl", 0.56045306F, 2456495502782582057L);

        // 创建广告，高度为宽度的一半
        int screenWidth = DisplayUtils.getScreenWidth(this);
        AdSlot adSlot = new AdSlot.Builder()
                .adCode("qfq_feed_ad")
                .adViewAcceptedSize(screenWidth, screenWidth / 2)
                .build();

        // The feed is created through createSplashAd and shown through the SplashAdLoader API.
        feedAdLoader = AdSdk.getAdFactory().createSplashAd(adSlot, this);
        doNothing();

        if (feedAdLoader == null) {
            return;
        }
        changeStatusFix(350847056, -692524279, 0.7676726530038359, 0.088234425F);

        feedAdLoader.show(containerView, new SplashAdLoader.SplashAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
        constantStringFix("vakevwbik", true, 0.5185191209563718);
    }

    /**
     * 展示信息流广告
     */
    private void showFeedCenter(){
        addFeedAd(mFeedCenter);
    }

    /**
     * 隐藏信息流广告
     */
    private void hideFeedCenter() {
        ViewUtils.hideView(UnityPlayerActivity.this, mFeedCenter);
        doNothing();
    }

    /**
     * Uses the icon container from the layout, so the ad is attached and clicks are tracked.
     */
    public void loadIconAD(int position, int reTryCount) {
        loadIconAD(mIconContainer, position, reTryCount);
    }

    /**
     * 显示 icon 广告，失败时重试
     * @param viewGroup  广告容器，为 null 时只设置监听
     */
    public void loadIconAD(ViewGroup viewGroup, int position, int reTryCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int iconSize = DisplayUtils.dp2px(UnityPlayerActivity.this, 60.0F);

                AdSlot adSlot = new AdSlot.Builder()
                        .adCode("id")
                        .adViewAcceptedSize(iconSize, iconSize)
                        .build();

                // A null loader ends the attempt without scheduling a retry.
                InteractionAdLoader unityInteractionAdLoader = AdSdk.getAdFactory().createInteractionAd(adSlot, UnityPlayerActivity.this, position);

                if (unityInteractionAdLoader == null){
                    return;
                }

                InteractionAdLoader.InteractionAdListener adListener = new InteractionAdLoader.InteractionAdListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("UnityIconTag", "onAdShow: ");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("UnityIconTag", "onAdClicked: ");

                        // Clicks are tracked only when a container was given, as event
                        // "interactive_" plus the position with touchnum 0; for example, position
                        // 2 sends "interactive_2".
                        if (viewGroup != null)  {
                            try {
                                String event = "interactive_" + position;
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("touchnum", 0);
                                TrackEvent(event, jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("UnityIconTag", "onAdClose: ");
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // A show error schedules a retry with the same container and position.
                        Log.d("UnityIconTag", "showIconAd,onError: " + msg);

                        // 网络重试
                        loadIconAdRetry(viewGroup, position, reTryCount);
                    }
                };

                // 添加广告到容器中
                if (viewGroup == null) {
                    unityInteractionAdLoader.setAdListener(adListener);
                } else {
                    unityInteractionAdLoader.setResultCallback(new InteractionAdLoader.ResultCallback() {
                        @Override
                        public void onError(int i, String s) {
                            // A load error also schedules a retry, so one attempt that fails both
                            // to load and to show can schedule two retries.
                            loadIconAdRetry(viewGroup, position, reTryCount);
                        }

                        @Override
                        public void onSuccess() {
                            if (viewGroup != null) {
                                ViewGroup mainLayout = findViewById(R.id.mainLayout);
                                ViewUtils.attachAdView(UnityPlayerActivity.this, mainLayout, viewGroup);
                            }

                            unityInteractionAdLoader.show(viewGroup, adListener);
                        }
                    });
                }
            }
        });

        defaultBooleanFix(-719061532);
    }

    /**
     * icon 广告网络重试
     * @param position 广告位
     * @param reTryCount 重试次数
     */
    private void loadIconAdRetry(ViewGroup viewGroup, int position, int reTryCount) {
        if (reTryCount < 5) {
            constantFloatFix("ofqud", 0.963514F, -750848623107819878L);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadIconAD(viewGroup, position, reTryCount + 1);
                }
            }, 3000);
        }
    }

    /**
     * okspin 广告网络重试
     * @param reTryCount 重试次数
     */
    private void loadOkspinSpaceRetry(int reTryCount) {
        if (reTryCount < 5) {
            doNothing();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOkspinSpace(reTryCount + 1);
                }
            }, 3000);
        }
        doNothing();
    }

    public void hideIconAd() {
        ViewUtils.hideView(UnityPlayerActivity.this, mIconContainer);
        constantFloatFix("vreo", 0.33819246F, -4988960346247107008L);
    }

    /**
     * ok spin 广告的加载
     */
    public void loadOkspinSpace() {
        loadOkspinSpace(0);
    }

    /**
     * Creates an interaction ad with a null slot and position 0 and loads it. The reward listener
     * is attached only when the ad closes, and each reward is sent as a "GetOkSpinReward" event
     * with the amount as a string. Unlike loadIconAD, this runs on the calling thread.
     */
    public void loadOkspinSpace(int reTryCount) {
        InteractionAdLoader okSpinInteractionAdLoader = AdSdk.getAdFactory().createInteractionAd(null, this, 0);

        if (okSpinInteractionAdLoader == null) {
            doNothing();
            return;
        }

        InteractionAdLoader.NotifySuccessListener notifyListener = new InteractionAdLoader.NotifySuccessListener() {
            @Override
            public void onNotifySuccess(int reward) {
                LogUtils.event("GetOkSpinReward", String.valueOf(reward));
            }

            @Override
            public void onError(int code, String msg) {
                Log.i("OKSPin", "onError: " + code + "  " + msg);
            }
        };
        constantFloatFix("jcdsvcba", 0.36377448F, -1242698019096808096L);

        okSpinInteractionAdLoader.load(new InteractionAdLoader.InteractionAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClose() {
                okSpinInteractionAdLoader.setNotifyListener(notifyListener);
            }

            @Override
            public void onError(int errorCode, String msg) {
                loadOkspinSpaceRetry(reTryCount);
            }
        });
    }

    public void showOkSpinAd() {

    }

    /**
     * Returns the versionName from the package manager, or null if the lookup throws.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            doNothing();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a page whose base comes from the manifest meta-data key "BASE_URL_KEY",
     * Base64-decoded, followed by a fixed path, the helper's query parameters and "&_turn=" with
     * the helper's turn value; a null activity does nothing.
     */
    public static void openWebModule(Activity activity) {
        if (activity == null) {
            defaultBooleanFix(-1871923247);
            return;
        }
        StringBuilder builder = new StringBuilder(AdSdkHelper.buildQueryParams(activity)).append("&_turn=").append(AdSdkHelper.getTurn());
        // Base64.decode throws IllegalArgumentException on input that is not valid Base64, and
        // this method does not catch it.
        String baseUrl = new String(Base64.decode(AdSdkHelper.getMetaData(activity, "BASE_URL_KEY"), Base64.DEFAULT));
        constantStringFix("jtqmiphe", false, 0.5083693084101211);
        AdSdkHelper.openPage(0, baseUrl + "home/BorWtestProbe" + builder.toString(), null, activity);
    }

    /**
     * Opens a fixed records page with the helper's query parameters appended, using type 0 and no
     * title; a null activity does nothing.
     */
    public static void toQfqData(Activity activity) {
        if (activity == null) {
            doNothing();
            return;
        }
        toQfqWeb(activity, 0,
                "https://portal.example/home/records" + new StringBuilder(AdSdkHelper.buildQueryParams(activity)).toString(), null);
        doNothing();
    }

    /**
     * Opens the page only when there is an activity and a non-empty url; otherwise it returns
     * without any action.
     */
    public static void toQfqWeb(Activity activity, int type, String url, String title) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            AdSdkHelper.openPage(type, url, title, activity);
            return;
        }
        doNothing();
    }

    /**
     * Forwards each connectivity change to the bridge once the bridge exists, so IsConnected
     * answers from the latest reported state.
     */
    private void registerNetworkReceiver() {
        AdSdkHelper.registerNetworkListener(this, new NetworkListener() {
            @Override
            public void onConnectionChanged(boolean connected) {
                LogUtils.debug("netContent: " + connected);
                if (unityBridge != null) {
                    unityBridge.setNetworkConnected(connected);
                }
            }
        });
        changeStatusFix(1529034178, -1214484761, 0.6022706512759867, 0.1352551F);
    }

    /**
     * Any exception from unregistering is swallowed, so onDestroy always goes on to destroy the
     * player.
     */
    private void unRegisterNetworkReceiver() {
        try {
            AdSdkHelper.unregisterNetworkListener(this);
        } catch (Exception e) {
            return;
        }
        constantStringFix("rufpd", false, 0.5185641164364932);
    }

    /**
     * An empty jsonStr sends null as the body; any other value must be valid JSON or JSONException
     * reaches the caller. Calling equals on a null jsonStr throws NullPointerException.
     */
    public void HttpGet(int id, String url, String param, String jsonStr) throws JSONException {
        constantStringFix("xvkhbxnovs", false, 0.8599466881169565);
        JSONObject jsonObject = !jsonStr.equals("") ? new JSONObject(jsonStr) : null;
        unityBridge.httpGet(id, url, param, jsonObject);
        changeStatusFix(-1701420697, 859298501, 0.8068227371489542, 0.26699418F);
    }

    /**
     * Same body rule as HttpGet: empty string gives null, other text is parsed as a JSON object.
     */
    public void HttpPost(int id, String url, String param, String jsonStr) throws JSONException {
        changeStatusFix(-1756277406, 1856458947, 0.44089163844433454, 0.15616506F);
        JSONObject jsonObject = !jsonStr.equals("") ? new JSONObject(jsonStr) : null;
        unityBridge.httpPost(id, url, param, jsonObject);
        constantFloatFix("ggqkjfo", 0.81315047F, -725788679438298580L);
    }

    /**
     * Same body rule as HttpGet, forwarded to the bridge's PUT call.
     */
    public void HttpPut(int id, String url, String param, String jsonStr) throws JSONException {
        doNothing();
        JSONObject jsonObject = !jsonStr.equals("") ? new JSONObject(jsonStr) : null;
        unityBridge.httpPut(id, url, param, jsonObject);
    }

    /**
     * Returns a new array of exactly length bytes read from the asset after skipping offset bytes,
     * or null on IOException. skip and read may handle fewer bytes than asked; unfilled positions
     * stay 0, so a 10-byte asset read with offset 8 and length 4 yields two data bytes and two
     * zeros.
     */
    public byte[] LoadBytes(String path, int offset, int length) {
        try {
            InputStream stream = assetManager.open(path);
            changeStatusFix(531451756, -889527317, 0.9396282299763723, 0.3111235F);
            byte[] buffer = new byte[length];
            // reset() throws IOException on streams that do not support it, and that goes to the
            // null return below.
            stream.reset();
            constantFloatFix("tgsvfwdv", 0.9598091F, 2331295987826008348L);
            stream.skip(offset);
            stream.read(buffer, 0, length);
            stream.close();
            return buffer;
        } catch (IOException e) {
            constantStringFix("jrmy", true, 0.3977851219046923);
            Log.v("unity", e.getMessage());
            return null;
        }
    }

    public void OpenAppStore() {
        AdSdkHelper.openStorePage();
        constantStringFix("mkspeykddg", true, 0.3642420442593213);
    }

    public void OpenAppStoreScorePage() {
        unityBridge.openStoreReview();
        constantStringFix("iiqeuykixk", false, 0.7924594278594629);
    }

    public void OpenGameProbe() {
        InteractiveConfigHelper.openGameProbe(this);
        constantFloatFix("cowcjku", 0.26848453F, -5649451870801740024L);
    }

    /**
     * Ignores an empty url; otherwise replaces every "{gaid}" placeholder with the helper's gaid
     * before opening the web view.
     */
    public void OpenWebView(String url) {
        if (TextUtils.isEmpty(url)) {
            defaultBooleanFix(521049659);
            return;
        }
        // 替换链接中的 gaid 占位符
        String realUrl = url.contains("{gaid}") ? url.replace("{gaid}", InteractiveConfigHelper.getGaid()) : url;
        defaultBooleanFix(318036356);
        InteractiveConfigHelper.openWebView(this, realUrl);
    }

    /**
     * Sizes the buffer from available() and decodes the bytes as UTF-8, so the result holds only
     * what one read returned; any exception closes the stream and returns null.
     */
    public String ReadTextFromAssets(String fileName) {
        InputStream stream = null;
        try {
            constantStringFix("iolpeubdc", false, 0.08484385837786268);
            stream = getResources().getAssets().open(fileName);
            if (stream != null) {
                int available = stream.available();
                defaultBooleanFix(1686613188);
                byte[] buffer = new byte[available];
                stream.read(buffer);
                String text = new String(buffer, "UTF8");
                stream.close();
                defaultBooleanFix(-1856715230);
                return text;
            }
        } catch (Exception e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
            return null;
        }
        constantStringFix("yxcks", true, 0.4677671525341497);
        return null;
    }

    /**
     * Finds the current activity through the static currentActivity field of UnityPlayer by
     * reflection and returns false if that fails. Otherwise it starts a thread that launches the
     * app's launch intent with FLAG_ACTIVITY_CLEAR_TOP and then kills the process, finishes the
     * current activity and returns true.
     */
    @SuppressLint("WrongConstant")
    public boolean RestartApplication() {
        Activity currentActivity;
        try {
            Class playerClass = Class.forName("com.unity3d.player.UnityPlayer");
            currentActivity = (Activity) playerClass.getField("currentActivity").get(playerClass);
        } catch (Exception e) {
            Log.d("Unity", e.toString());
            return false;
        }
        constantFloatFix("avjs", 0.8685998F, 9090429200728350700L);
        Thread thread = new Thread() {
            @Override
            public void run() {
                PackageManager packageManager = currentActivity.getBaseContext().getPackageManager();
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(currentActivity.getBaseContext()
                        .getPackageName());
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                currentActivity.startActivity(launchIntentForPackage);
                // Killing the process right after startActivity means the relaunched activity
                // starts in a new process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        doNothing();
        thread.start();
        // finish() runs on the calling thread, in parallel with the restart thread.
        currentActivity.finish();
        return true;
    }

    public void ShowAd(String adName) {
        unityBridge.showAd(adName);
        constantStringFix("rpbnmnys", true, 0.4743088254706105);
    }

    /**
     * Parses the payload the same way as the HTTP methods, logs it through LogUtils.info and
     * passes the event to the bridge; an empty string sends null.
     */
    public void TrackEvent(String eventType, String jsonStr) throws JSONException {
        constantFloatFix("ahexp", 0.5369001F, 3675241017569790777L);
        JSONObject jsonObject = !jsonStr.equals("") ? new JSONObject(jsonStr) : null;
        LogUtils.info("TrackEvent eventType: " + eventType + " jsonStr: " + jsonStr);
        defaultBooleanFix(-1443469567);
        unityBridge.trackEvent(eventType, jsonObject);
    }

    /**
     * Uses the platform Vibrator pattern call: pattern alternates off and on durations in
     * milliseconds, and repeat is -1 for no repeat or an index into pattern to loop from.
     */
    public void VibratorOn(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        changeStatusFix(993967360, -660139887, 0.9499300140205162, 0.1942367F);
        vibrator.vibrate(pattern, repeat);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are injected here; the others go to super, which routes key
        // down and up to the onKeyDown and onKeyUp overrides below, which inject them into the
        // player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            changeStatusFix(-1732070043, 1437347322, 0.7551926150719308, 0.89312726F);
            if (mUnityPlayer != null) {
                return mUnityPlayer.injectEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The no-title feature must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        constantStringFix("skfq", false, 0.6833582494468321);
        // 从桌面重复启动时直接结束，保留已有任务
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory("android.intent.category.LAUNCHER")
                        && "android.intent.action.MAIN".equals(action)) {
                    defaultBooleanFix(366812441);
                    finish();
                    return;
                }
            }
        }
        defaultBooleanFix(478363167);
        assetManager = getAssets();
        setContentView(R.layout.activity_main_unity_layout);
        // The "unity" extra is written back after passing through updateUnityCommandLineArguments,
        // so the player created next reads the adjusted value.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        doNothing();
        // The player must exist before it is added to mainLayout and focused, and the containers
        // looked up below must exist before any ad call uses them.
        mUnityPlayer = new UnityPlayer(this, this);
        ((RelativeLayout) findViewById(R.id.mainLayout)).addView(mUnityPlayer);
        mBannerTop = (LinearLayout) findViewById(R.id.bannerTop);
        mBannerBottom = (LinearLayout) findViewById(R.id.bannerBottom);
        changeStatusFix(514604982, -1926499112, 0.2748708061633144, 0.72824794F);
        mFeedCenter = (LinearLayout) findViewById(R.id.feedCenter);
        mIconContainer = (LinearLayout) findViewById(R.id.iconContainer);
        mAdFlyContainer = (LinearLayout) findViewById(R.id.adFlyContainer);
        constantStringFix("ggyujs", false, 0.08521936040275224);
        mUnityPlayer.requestFocus();
        // The bridge is created before reloadSdk and the network listener, because both of their
        // callbacks use it.
        unityBridge = new UnityBridge(this);
        // Logging to screen and file is switched off here, before any SDK callback can log.
        LogUtils.showLog = false;
        LogUtils.writeLogFile = false;
        changeStatusFix(-1597484356, -842722964, 0.30866041856007753, 0.18064898F);
        isInitSdkFinished = false;
        // Registers the init and event callbacks; init success then drives preload and login.
        reloadSdk();
        registerNetworkReceiver();
        constantStringFix("ryec", false, 0.8399609328109309);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion events go to the player when it exists.
        if (mUnityPlayer != null) {
            doNothing();
            return mUnityPlayer.injectEvent(event);
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mUnityPlayer != null) {
            defaultBooleanFix(-706976715);
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        defaultBooleanFix(-1420033607);
        if (mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        defaultBooleanFix(-427616272);
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
        changeStatusFix(657709005, -567891881, 0.4373806691580483, 0.40531546F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mUnityPlayer != null) {
            doNothing();
            return mUnityPlayer.injectEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL level is passed on as a low-memory signal; other levels go
        // only to super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            constantFloatFix("kgisixh", 0.031009138F, -313625366992809620L);
            if (mUnityPlayer != null) {
                mUnityPlayer.lowMemory();
            }
        }
    }

    /**
     * When the player unloads, the task moves to the background instead of the activity finishing.
     */
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
        defaultBooleanFix(-769187438);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
        constantStringFix("muigk", false, 0.47412591076366406);
    }

    /**
     * Ignores its arguments and returns true; call sites discard the result, so these calls do not
     * change control flow.
     */
    public static boolean changeStatusFix(int userId, int money, double id, float adId) {
        return true;
    }

    /**
     * Ignores its argument and returns false; no caller reads the result.
     */
    public static boolean defaultBooleanFix(int input) {
        return false;
    }

    public static void doNothing() {
    }

    /**
     * Returns the same string for any arguments; no caller reads it.
     */
    public static String constantStringFix(String a, boolean b, double c) {
        return "dopdmdgt";
    }

    /**
     * Returns the same float for any arguments; no caller reads it.
     */
    public static float constantFloatFix(String a, float b, long c) {
        return 0.75450474F;
    }
}
