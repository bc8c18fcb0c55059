/*
 * Shows a full-screen or reward-video ad from a loading screen for whichever activity calls
 * loadFullScreenAd or loadRewardAd. Those static entry points store the slot, the caller's
 * listener and the caller's class in static fields, set the one-shot isShowAd flag and start this
 * activity in a new task. onResume consumes the flag and arms a 5-second timeout. It then tries an
 * interactive ad when InteractiveAdCache picks a platform, or else the full-screen or reward
 * loader. SDK events are relayed to the stored listener, and the overridden finish brings the
 * caller's class forward.
 */
package ad.loading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import ads.sdk.AdSdk;
import ads.sdk.ExpressAdLoader;
import ads.sdk.InteractionAdLoader;
import ads.sdk.RewardVideoAdLoader;
import app.ad.select.InteractiveAdCache;
import app.ad.select.LogUtils;
import app.ad.select.ToastUtils;
import app.main.core.R;
import ad.tracking.AdSlot;

/**
 * 触发加载广告 Activity，在此Activity加载广告
 */
public class AdLoadingActivity extends OrientationActivity {

    private static final String TAG = "QfqAdLoader_VIEW";
    /**
     * Intent extra key that onResume reads: 5 selects the full-screen path, 4 the reward-video
     * path, and any other value finishes at once.
     */
    private static final String AD_TYPE = "AD_TYPE";
    /**
     * Static and bound to the main looper, so it is shared by every instance;
     * removeCallbacksAndMessages(null) on it drops both the show timeout and any pending hide of
     * the loading view.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Each entry point sets one of these two listeners and clears the other; every relay checks
     * fullScreenListener first, so it wins if both were ever set.
     */
    private static ExpressAdLoader.ExpressAdListener fullScreenListener;
    private static RewardVideoAdLoader.RewardVideoAdListener rewardListener;
    /**
     * Slot handed to whichever SDK loader onResume ends up choosing.
     */
    private static AdSlot adSlotLoad;

    /**
     * One-shot flag: an entry point sets it and the first onResume that sees it clears it, so any
     * later resume, such as returning after the ad, finishes instead of loading again.
     */
    private static boolean isShowAd;

    /**
     * Class of the activity that requested the ad; finish relaunches it, and the value stays set
     * until the next request overwrites it.
     */
    private static Class<?> mLaunchClass;

    /**
     * 5秒后仍未展示广告则提示并结束
     */

    private void startShowTimeout() {
        // Started in onResume just before loading begins. Any ad show or load error removes it, so
        // it only fires when nothing happened within 5000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The static handler can outlive this instance, so a destroyed activity gets
                // neither the toast nor a second finish.
                if (!isDestroyed()) {
                    try {
                        ToastUtils.showToast(AdLoadingActivity.this, getResources().getString(R.string.loading_is_wait));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        }, 5000);
    }

    /**
     * 隐藏加载动画
     */

    private void hideLoadingView() {
        // Keeps the loading animation visible for 3000 ms after the ad reports being shown;
        // clearing the shared handler before then also cancels this hide.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.qfqAdAnimaLoading).setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 加载非互动广告
     */

    private void loadAdWithNotInteractive() {
        // Fallback for a missing or failed interactive ad; it picks the loader from which listener
        // is set, not from AD_TYPE, and does nothing when both are null, leaving the timeout to
        // end the screen.
        if (fullScreenListener != null) {
            loadFullScreen();
        } else if (rewardListener != null) {
            loadRewardVideo();
        }
    }

    /**
     * 加载全屏
     */

    private void loadFullScreen() {
        LogUtils.debug(TAG, "FullScreen: loadFullScreen");
        ExpressAdLoader adLoader = AdSdk.getAdFactory().createRewardAd(adSlotLoad, this);
        // A null loader is reported to the caller as error -1 and ends the screen right away; the
        // timeout is cancelled first so it cannot finish a second time.
        if (adLoader == null) {
            LogUtils.debug(TAG, "FullScreen: AdLoader is Null");
            mHandler.removeCallbacksAndMessages(null);
            if (fullScreenListener != null) {
                fullScreenListener.onError(-1, "error: AdLoader is Null");
            }
            finish();
        } else {
            // The wrapper lets this activity cancel the timeout, hide the loading view and finish
            // around each event it forwards to the caller.
            adLoader.load(new ExpressAdLoader.ExpressAdListener() {
                @Override
                public void onAdShow() {
                    LogUtils.debug(TAG, "FullScreen: onAdShow");
                    mHandler.removeCallbacksAndMessages(null);
                    if (fullScreenListener != null) {
                        fullScreenListener.onAdShow();
                    }
                    hideLoadingView();
                }

                @Override
                public void onAdVideoBarClick() {
                    if (fullScreenListener != null) {
                        fullScreenListener.onAdVideoBarClick();
                    }
                }

                @Override
                public void onAdClose(String s) {
                    // On close, a separate factory loader is asked to load with an empty string
                    // and a null listener before the caller is told; its result is not used.
                    AdSdk.getAdFactory().createAdLoader(AdLoadingActivity.this).load("", null);
                    LogUtils.debug(TAG, "FullScreen: onAdClose");
                    if (fullScreenListener != null) {
                        fullScreenListener.onAdClose(s);
                    }
                    finish();
                }

                @Override
                public void onError(int errorCode, String message) {
                    mHandler.removeCallbacksAndMessages(null);
                    if (fullScreenListener != null) {
                        fullScreenListener.onError(errorCode, message);
                    }
                    finish();
                }
            }, false, false);
        }
    }

    /**
     * 加载全屏广告
     *
     * @param activity           content
     * @param slot               AdSlot
     * @param fullScreenListener ExpressAdLoader.ExpressAdListener
     */
    public static void loadFullScreenAd(Activity activity, AdSlot slot, ExpressAdLoader.ExpressAdListener fullScreenListener) {
        LogUtils.debug(TAG, "loadFullScreenAd_startActivity");
        // The caller's class is recorded for finish. FLAG_ACTIVITY_NEW_TASK lets the start work
        // from any context, and the 0,0 transition removes the animation.
        mLaunchClass = activity.getClass();
        isShowAd = true;
        adSlotLoad = slot;
        AdLoadingActivity.fullScreenListener = fullScreenListener;
        // Clearing the reward listener stops a listener left by an earlier reward request from
        // receiving this request's events.
        rewardListener = null;
        Intent intent = new Intent(activity, AdLoadingActivity.class);
        intent.putExtra(AD_TYPE, 5);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 加载互动
     * @param platform interactive platform id
     */

    private void loadInteractive(final int platform) {
        LogUtils.debug(TAG, "loadInteractive: " + platform);
        final InteractionAdLoader interactionLoader = AdSdk.getAdFactory().createInteractionAd(adSlotLoad, this, platform);
        // With no interactive loader for the chosen platform, the ordinary ad is loaded
        // immediately.
        if (interactionLoader == null) {
            LogUtils.debug(TAG, "loadInteractive: AdLoader is Null");
            loadAdWithNotInteractive();
        } else {
            interactionLoader.setResultCallback(new InteractionAdLoader.ResultCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.debug(TAG, "loadInteractive: onSuccess");
                    // The show listener is attached only once the result callback reports success.
                    interactionLoader.setAdListener(new InteractionAdLoader.InteractionAdListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.debug(TAG, "loadInteractive: onAdShow");
                            mHandler.removeCallbacksAndMessages(null);
                            // finish runs before the platform is recorded and the caller is told,
                            // so the caller's screen is brought forward as soon as the interactive
                            // ad shows.
                            finish();
                            // recordShown is called on show and on both error paths, so a failed
                            // attempt on a platform is recorded just like a shown one.
                            InteractiveAdCache.recordShown(platform);
                            if (fullScreenListener != null) {
                                fullScreenListener.onAdShow();
                            } else if (rewardListener != null) {
                                rewardListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            if (fullScreenListener != null) {
                                fullScreenListener.onAdVideoBarClick();
                            } else if (rewardListener != null) {
                                rewardListener.onAdVideoBarClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (fullScreenListener != null) {
                                // Interactive ads give no close reason, so an empty string is
                                // forwarded.
                                fullScreenListener.onAdClose("");
                            } else if (rewardListener != null) {
                                rewardListener.onAdClose("");
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // An error after success still falls back to the ordinary loader, and
                            // the timeout keeps running during that second load.
                            InteractiveAdCache.recordShown(platform);
                            loadAdWithNotInteractive();
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String msg) {
                    InteractiveAdCache.recordShown(platform);
                    loadAdWithNotInteractive();
                }
            });
        }
    }

    /**
     * 加载激励视频
     *
     * @param activity     content
     * @param slot         AdSlot
     * @param videoAdListener RewardVideoAdLoader.RewardVideoAdListener
     */

    public static void loadRewardAd(Activity activity, AdSlot slot, RewardVideoAdLoader.RewardVideoAdListener videoAdListener) {
        LogUtils.debug(TAG, "loadRewardAd_startActivity");
        mLaunchClass = activity.getClass();
        isShowAd = true;
        adSlotLoad = slot;
        fullScreenListener = null;
        rewardListener = videoAdListener;
        Intent intent = new Intent(activity, AdLoadingActivity.class);
        // AD_TYPE 4 routes onResume to loadRewardVideo when no interactive platform is selected.
        intent.putExtra(AD_TYPE, 4);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    /**
     * 加载激励视频
     */

    private void loadRewardVideo() {
        LogUtils.debug(TAG, "RewardVideo: loadRewardVideo");
        RewardVideoAdLoader adLoader = AdSdk.getAdFactory().createRewardVideoAd(adSlotLoad, this);
        if (adLoader == null) {
            LogUtils.debug(TAG, "RewardVideo: AdLoader is Null");
            mHandler.removeCallbacksAndMessages(null);
            if (rewardListener != null) {
                // The null-loader error carries code -1 and null channel and scene.
                rewardListener.onError(-1, "error: AdLoader is Null", null, null);
            }
            finish();
        } else {
            adLoader.load(new RewardVideoAdLoader.RewardVideoAdListener() {

                @Override
                public void onAdShow() {
                    LogUtils.debug(TAG, "RewardVideo: onAdShow");
                    mHandler.removeCallbacksAndMessages(null);
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                    hideLoadingView();
                }

                @Override
                public void onAdVideoBarClick() {
                    if (rewardListener != null) {
                        rewardListener.onAdVideoBarClick();
                    }
                }

                @Override
                public void onAdClose(String s) {
                    LogUtils.debug(TAG, "RewardVideo: onAdClose");
                    // Unlike the full-screen close, this calls loadWithListener on the fresh
                    // loader.
                    AdSdk.getAdFactory().createAdLoader(AdLoadingActivity.this).loadWithListener("", null);
                    if (rewardListener != null) {
                        rewardListener.onAdClose(s);
                    }
                    finish();
                }

                @Override
                public void onRewardVerify() {
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg, String channel, String scene) {
                    mHandler.removeCallbacksAndMessages(null);
                    if (rewardListener != null) {
                        rewardListener.onError(errorCode, errorMsg, channel, scene);
                    }
                    finish();
                }
            }, false, false);
        }
    }

    @Override
    public void finish() {
        // It brings mLaunchClass to the front without an animation, and this activity stays in
        // the task. Without a launch class (the process was restored), it just closes.
        if (mLaunchClass == null) {
            super.finish();
            return;
        }
        startActivity(new Intent(this, mLaunchClass));
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfq_activity_ad_loading);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the following onResume read AD_TYPE from the newest request rather than
        // the intent that first created this instance.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entry points always put AD_TYPE, so extras are present for launches made through
        // them.
        final int adType = getIntent().getExtras().getInt(AD_TYPE);
        LogUtils.debug(TAG, "AD_TYPE:" + adType);
        LogUtils.debug(TAG, "isShowAd:" + isShowAd);
        if(isShowAd){
            isShowAd = false;
            // Armed on the resume that starts a load, before the Runnable (which runs at once on
            // this thread), so the timeout covers the whole load and a load that ends at once
            // cancels it.
            startShowTimeout();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.qfqAdAnimaLoading).setVisibility(View.VISIBLE);
                    int platform = InteractiveAdCache.selectPlatform();
                    if(platform == -1) { //如果没有符合条件的，加载全屏或者激励视频
                        // Example: loadRewardAd puts 4, so with platform -1 this reaches
                        // loadRewardVideo, while loadFullScreenAd puts 5 and reaches
                        // loadFullScreen.
                        if (adType == 5) {
                            loadFullScreen();
                        } else if (adType == 4) {
                            loadRewardVideo();
                        } else {
                            finish();
                        }
                    } else { //互动广告优先展示
                        loadInteractive(platform);
                    }
                }
            });
        } else {
            // A resume with no pending request, such as coming back after the ad closed, just
            // sends the user to the launch class.
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity from this class, including the one in finish, runs with no
        // transition animation.
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

}
