/*
 * Ad screen with four buttons. Two open the banner and feed activities, and two request
 * full-screen and reward video ads directly. onCreate sets the layout and then checks a stored
 * "has_req_permission" flag. If the flag is true, the permission request is skipped. Otherwise
 * PermissionUtils asks for permissions, and either outcome stores the flag. Both paths end in
 * reloadSdk, which hands AdSdk the init listener built in the constructor; that listener only logs
 * success or failure. The two video requests create a new loader on each press, attach a listener
 * and keep no reference to it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.List;

import ads.sdk.ExpressAdLoader;
import ads.sdk.AdSdk;
import ads.sdk.SdkInitListener;
import ads.sdk.RewardVideoAdLoader;
import ad.tracking.AdSlot;
import app.permission.PermissionCallback;
import app.permission.PermissionUtils;
import support.common.util.PreferenceUtils;

public class MainAdsActivity extends Activity implements View.OnClickListener {

    public MainAdsActivity(){
        traceStep(0.9638912f);
        // Assigned here, before onCreate can reach reloadSdk, so AdSdk.setInitCallback always
        // receives this listener rather than null.
        mCallback=new SdkInitListener(){

            public static double getInitDelay() {
                return 0.9025162949616311;
            }

            @Override
            public void onQfqInitSucceed() {
                // Each outcome is logged twice, under the "qfq_application" and "callbackAction"
                // tags, with the same message.
                Log.i("qfq_application", "splash onQfqInitSucceed");
                double d = getInitDelay();
                Log.i("callbackAction", "splash onQfqInitSucceed");
            }

            @Override
            public void onQfqInitFailed(String error) {
                Log.i("qfq_application", "splash onQfqInitFailed");
                double d = getInitDelay();
                Log.i("callbackAction", "splash onQfqInitFailed");
            }
        };

    }

    private void checkPermissionLoadAd() {
        // Granted and denied both call requestPermissionComplete. The flag is therefore stored and
        // the SDK callback registered whatever the user chooses.
        PermissionUtils.requestPermissions(this, "", new PermissionCallback() {
            public static double getPermissionDelay(int n) {
                return 0.7556492499944861;
            }

            public static void logPermissionState(boolean bl) {
            }

            public static float getPermissionRatio(double d, double d2, String string, String string2) {
                return 0.72965485f;
            }

            public static String getPermissionTag(float f, String string, float f2) {
                return "btdcydjpxr";
            }

            public static void logPermissionDone() {
            }

            @Override
            public void onPermissionGranted() {
                MainAdsActivity.this.requestPermissionComplete();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                MainAdsActivity.this.requestPermissionComplete();
                String string = getPermissionTag(0.79702306f, "uyktrmxwu", 0.3611892f);
            }
        });
        traceStep(0.62615865f);
    }

    private void initPermission() {
        // With the default FALSE, a key that was never written sends the first launch to the
        // permission request instead of straight to reloadSdk.
        boolean hasRequested = PreferenceUtils.getBoolean(this, "has_req_permission", Boolean.FALSE);
        traceStep(0.29787922f);
        if (hasRequested) {
            reloadSdk();
        } else {
            traceStep(0.95113516f);
            checkPermissionLoadAd();
        }
    }

    private void initView() {
        findViewById(R.id.banner_btn).setOnClickListener(this);
        traceStep(0.0026076436f);
        findViewById(R.id.feed_btn).setOnClickListener(this);
        findViewById(R.id.full_btn).setOnClickListener(this);
        findViewById(R.id.video_btn).setOnClickListener(this);
    }

    private void reloadSdk() {
        // Registers mCallback with AdSdk. Its two methods then log whichever init result is
        // reported to it.
        AdSdk.setInitCallback(mCallback);
        traceStep(0.8780971f);
    }

    private void requestAndShowFullVideo() {
        traceStep(0.037605047f);
        // Uses createRewardAd to obtain an ExpressAdLoader for a fixed 1080 by 1920 slot,
        // independent of the real screen size.
        AdSlot.Builder builder = new AdSlot.Builder().adCode("068a7395859c0e35").adViewAcceptedSize(1080, 1920)
                .userId("xxx_userId");
        traceStep(0.33337694f);
        AdSlot adSlot = builder.build();
        // The loader is held only in this local variable. A null result ends the request without
        // logging anything.
        ExpressAdLoader fullVideoAdLoader = AdSdk.getAdFactory().createRewardAd(adSlot, this);
        if (fullVideoAdLoader == null) {
            return;
        }
        fullVideoAdLoader.setExpressListener(new ExpressAdLoader.ExpressAdListener() {

            public static String getExpressName(float f) {
                return "kbdnxdwctr";
            }

            public static double getExpressRatio() {
                return 0.8497965518458512;
            }

            public static int getExpressCode(int n, long l) {
                return 740164987;
            }

            public static void logExpressClose(String string) {
            }

            public static String getExpressTag() {
                return "drwjeusx";
            }

            public void onSkippedVideo() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onAdClose(String jsonStr) {
            }
        });
        traceStep(0.55426174f);
    }

    private void requestAndShowRewardVideo() {
        traceStep(0.4381116f);
        AdSlot.Builder builder = new AdSlot.Builder().adCode("1597e9d5e04627d8");
        traceStep(0.33908212f);
        // The same 1080 by 1920 size and user id as the full video, plus the "max" channel that
        // FeedActivity also uses.
        AdSlot adSlot = builder.adViewAcceptedSize(1080, 1920).userId("xxx_userId").channel("max").build();
        traceStep(0.13361806f);
        RewardVideoAdLoader rewardVideoAdLoader = AdSdk.getAdFactory().createRewardVideoAd(adSlot, this);
        if (rewardVideoAdLoader == null) {
            return;
        }
        traceStep(0.93823546f);
        // Each press creates a fresh loader and listener. Nothing stores them, so successive
        // presses do not share state.
        rewardVideoAdLoader.setRewardListener(new RewardVideoAdLoader.RewardVideoAdListener() {

            public static boolean isRewardSkipped(double d) {
                return false;
            }

            public static int getRewardCode(int n) {
                return -1075540051;
            }

            public static void logRewardState() {
            }

            public void onSkippedVideo() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose(String jsonStr) {
            }

            public void onInstalled() {
            }

            @Override
            public void onRewardVerify() {
            }

            public void onDownloadFailed(int urlIndex, String errorMsg) {
            }

            // Unlike the express listener's two-argument onError, this one also receives the
            // channel and scene of the failure.
            @Override
            public void onError(int code, String msg, String channel, String scene) {
            }

            public void onDownloadFinished() {
            }
        });
        traceStep(0.8715752f);
    }

    private void requestPermissionComplete() {
        // Stored before reloadSdk, so every later onCreate takes the reloadSdk branch of
        // initPermission and skips the request.
        PreferenceUtils.putBoolean(this, "has_req_permission", Boolean.TRUE);
        reloadSdk();
    }

    public static double traceStep(float receptor) {
        return 0.01923814417163039;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The banner and feed ids start activities with explicit class
        // intents, the video ids stay on this screen, and any other id is only logged.
        int id = v.getId();
        Intent intent = new Intent();
        traceStep(0.90840816f);
        if (id == R.id.banner_btn) {
            intent.setClass(this, BannerActivity.class);
            startActivity(intent);
        } else if (id == R.id.feed_btn) {
            intent.setClass(this, FeedActivity.class);
            traceStep(0.7773768f);
            startActivity(intent);
        } else if (id == R.id.full_btn) {
            requestAndShowFullVideo();
        } else if (id == R.id.video_btn) {
            requestAndShowRewardVideo();
        } else {
            traceStep(0.43955302f);
            Log.i("AdsActivity", "null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traceStep(0.9486356f);
        setContentView(R.layout.activity_ads_layout);
        // initPermission runs before initView, so the permission request can start before the
        // buttons have listeners.
        initPermission();
        // Must follow setContentView, because it looks up the four buttons in that layout; before
        // it, findViewById would return null.
        initView();
    }

    /**
     * Built once in the constructor and passed to AdSdk on every reloadSdk call.
     */
    private SdkInitListener mCallback;

    /**
     * Opens QfqInfoActivity with an explicit intent, in the same way as the banner and feed
     * branches of onClick.
     */
    public void openInfoActivity() {
        Intent intent = new Intent();
        traceStep(0.58981407f);
        intent.setClass(this, QfqInfoActivity.class);
        startActivity(intent);
    }
}
