/*
 * Loads and shows AppLovin MAX rewarded videos through a CachedAdLoader. load and
 * setConfigCallback first make sure the AppLovin SDK exists and is initialized, then queue the app
 * listener or the preload callback with cachedLoader. setCallback supplies a ready MaxRewardedAd,
 * and showVideo plays it. loadAndListen attaches a listener that only handles loading, with
 * delayed retries. showVideo replaces it with createRewardListener, which reports shows, clicks,
 * completion and close to the app's RewardVideoAdListener. When an ad closes while cachedLoader is
 * not marked loaded, a new preload starts.
 */
package ad.loader;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.concurrent.TimeUnit;

import ads.sdk.ConfigLoader;
import ads.sdk.RewardVideoAdLoader;
import o.a.a.a.callback.ResultCallback;
import ad.tracking.AdEventReporter;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ad.tracking.PlatformInfo;
import app.ad.select.AdSelector;
import app.ad.select.DeviceUtils;
import app.ad.select.InteractiveAdCache;
import app.ad.select.LogUtils;
import app.qfq.manager.QfqAdManager;

/**
 * Rewarded-video loader for AppLovin MAX. It hands itself to cachedLoader as the
 * AdCache.AdListenerCallbacks implementation, and cachedLoader calls back into setCallback,
 * isReady and showVideo.
 */
public class MaxRewardLoader extends BaseAdController implements RewardVideoAdLoader, ConfigLoader, AdCache.AdListenerCallbacks<MaxRewardedAd, RewardVideoAdLoader.RewardVideoAdListener> {

    private static final String REWARD_TAG = "QfqAdLoader_reward";

    /**
     * cachedLoader.loaded is read in onAdHidden to decide whether to preload the next ad after
     * one closes.
     */
    public CachedAdLoader cachedLoader;
    /**
     * Counts delayed reloads after load failures; each call to loadAndListen resets it to zero.
     */
    public int loadRetries;
    /**
     * Counts display retries for error -5205; only the constructor sets it to zero, so the limit
     * of five applies over the whole life of this loader.
     */
    public int displayRetries;

    public MaxRewardLoader(AdSlot slot, AdInfo adInfo, String scene, Activity activity) {
        super(slot, adInfo, scene, activity, true);
        junkSeed(0.9312452F, "nlu");
        displayRetries = 0;
        junkString(1858312123, "ggdtcgnun", 7461976837056419428L);
        // One reporter of type 4 is shared by every show of this loader, and each onAdDisplayed
        // overwrites its platform fields.
        reportBuilder = AdEventReporter.create(slot, 4, getConfig());
        junkSeed(0.50496805F, "eumsqsn");
        // A null ad id becomes "" so cachedLoader always gets a non-null id string.
        cachedLoader = new CachedAdLoader<MaxRewardedAd, RewardVideoAdListener>(getConfig().getChannel(), 4, getConfig().getAdId() == null ? "" : getConfig().getAdId());
    }

    /**
     * Builds the listener used during playback for one show; videoAd is captured so that a failed
     * display can restart loading on the same ad object.
     */
    public final MaxRewardedAdListener createRewardListener(@NonNull MaxRewardedAd videoAd, RewardVideoAdListener listener) {
        return new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                reportEvent("QFQRewardVideoAd", "onVideoComplete", "");
                junkId();
                // The app is told the reward is verified when the video completes, because
                // onUserRewarded does nothing.
                listener.onRewardVerify();
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LogUtils.debug(REWARD_TAG, "onAdClicked");
                junkId();
                reportEvent("QFQRewardVideoAd", "onAdVideoBarClick", "");
                PlatformInfo platformInfo = buildMaxInfo(ad);
                junkId();
                // recordClick returns whether a limit was reached, and checkLimit receives that
                // flag together with the code id and platform.
                boolean reached = AdSelector.recordClick(platformInfo.getEeopCodeId(), platformInfo.getPlatform(), platformInfo.getPlatformId());
                checkLimit(reached, platformInfo.getEeopCodeId(), platformInfo.getPlatform());
                junkId();
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                LogUtils.debug(REWARD_TAG, "onAdDisplayFailed:" + error.getMessage());
                // Swaps this playback listener for the load-only one, with no callback, and starts
                // a fresh load, so later events on videoAd stop reaching the app listener.
                loadAndListen(videoAd, null);
                // Retry the display up to five times for this error code
                if (error.getCode() == -5205) {
                    // With displayRetries at 0 through 4 the load is retried, which makes five
                    // retries. The sixth -5205 failure reports the error.
                    if (displayRetries < 5) {
                        junkValue(-992089249460460452L, "ibhugc", 0.41511342583908883, 2121606954273052886L);
                        displayRetries++;
                        // retry is true here, so loadVideoAd skips a second adRequest event for
                        // the same request.
                        loadVideoAd(listener, true);
                    } else {
                        String msg = buildErrorMessage(ad, error);
                        junkValue(708707644630975957L, "rgaquxech", 0.9525509864787983, 7495201536832979354L);
                        onLoadFailed(error.getCode(), msg, listener);
                    }
                } else {
                    // Any other display error is reported at once with no retry.
                    String msg = buildErrorMessage(ad, error);
                    junkValue(-2670077284036228813L, "ucobexbkox", 0.9813491422487909, -7704253772638913829L);
                    onLoadFailed(error.getCode(), msg, listener);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // A load failure has no MaxAd, so the message carries no placement part.
                String msg = buildErrorMessage(null, error);
                junkValue(-2109610498989460283L, "ovvy", 0.013265081978081184, 7326253506927608529L);
                onLoadFailed(error.getCode(), msg, listener);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // The loading overlay is removed only once the video is actually on screen.
                dismissLoadingOverlay();
                PlatformInfo platformInfo = buildMaxInfo(ad);
                junkValue(-783237069001533399L, "kcrmaf", 0.49865437661833456, 2146631619963278513L);
                LogUtils.debug(REWARD_TAG,
                        "platform: " + platformInfo.getPlatform() + "-------codeId:" + platformInfo.getPlatformId() + "-------eeopCodeId:" + platformInfo.getEeopCodeId());
                reportBuilder.platform(platformInfo.getPlatform()).codeId(platformInfo.getPlatformId());
                junkValue(-5596611731734973715L, "abyen", 0.2237283621471352, 4848687927856444518L);
                reportBuilder.extValue(platformInfo.getExtValue()).eeop(platformInfo.getExtValue()).eeopCodeId(platformInfo.getEeopCodeId());
                reportBuilder.biddingEcpm(AdSelector.scaleToString(ad.getRevenue()));
                junkValue(-1021405487378941006L, "oktlwace", 0.7006406700729129, -4690021497907418890L);
                reportEvent("QFQRewardVideoAd", "onAdShow", "");
                // The revenue of the ad just shown is handed to InteractiveAdCache as its eCPM
                // threshold.
                InteractiveAdCache.setEcpmThreshold(ad.getRevenue());
                junkId();
                AdSelector.recordShow(platformInfo.getEeopCodeId(), platformInfo.getPlatform(), platformInfo.getPlatformId());
                AdSelector.incrementPlatformIndex(getConfig().getChannel(), getConfig().getAdType());
                AdSelector.incrementVideoCount(4);
                junkValue(7103164103495053132L, "sjqkrxifdn", 0.8773444669185354, 705386358365485960L);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LogUtils.debug(REWARD_TAG, "onAdClose");
                junkValue(-1611697222184221439L, "yjjqhxi", 0.35132182306877935, -7654337783088122316L);
                dismissLoadingOverlay();
                reportEvent("QFQRewardVideoAd", "onAdClose", "");
                if (listener != null) {
                    listener.onAdClose(ad.getAdUnitId());
                }
                // cachedLoader.loaded is set by markLoaded, which load calls only for a
                // non-preload request. When it is false, a preload for the next ad starts and its
                // results are only logged.
                if (!cachedLoader.loaded) {
                    junkId();
                    setConfigCallback(new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtils.debug(REWARD_TAG, "preloadAd onSuccess: ");
                            junkText(true, "mqtvmagqoj", false, 0.018658996F);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            LogUtils.debug(REWARD_TAG, "preloadAd onError: " + code);
                            junkText(false, "bje", false, 0.38259977F);
                        }
                    });
                }
            }
        };
    }

    @Override
    public void setCallback(AdCache.AdLoadCallback<MaxRewardedAd> callback) {
        LogUtils.debug(REWARD_TAG, "loadAdAsync");
        // getInstance is keyed by ad id and activity. An ad that is already ready is returned to
        // the callback without starting a new load.
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(getConfig().getAdId(), getActivity());
        junkTest(-863041750);
        if (rewardedAd.isReady()) {
            LogUtils.debug(REWARD_TAG, "loadAdAsync: isReady");
            callback.onSuccess(getConfig().getAdId(), rewardedAd);
        } else {
            junkTest(-1874899806);
            loadAndListen(rewardedAd, callback);
        }
    }

    public final void loadAndListen(MaxRewardedAd videoAd, AdCache.AdLoadCallback<MaxRewardedAd> callback) {
        // Each new load attempt starts its retry count from zero.
        loadRetries = 0;
        junkInt("vmkklcpb", 0.10512024F);
        LogUtils.debug(REWARD_TAG, "loadAdAsync: isLoad");
        videoAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                LogUtils.debug(REWARD_TAG, "onAdLoadFailed:" + error.getMessage());
                junkDouble();
                // Once 4 retries have failed (5 failed loads counting the first), the loading
                // overlay is dismissed and the error reported.
                if (loadRetries >= 4) {
                    dismissLoadingOverlay();
                    if (callback != null) {
                        String msg = buildErrorMessage(null, error);
                        junkFlag(0.7668707966339408, "kawl", 0.82763404F, -6319101407791246150L);
                        callback.onError(error.getCode(), msg);
                    }
                } else {
                    loadRetries++;
                    junkLong(0.37951207F, "npab");
                    // Exponential backoff: 2^retries seconds, exponent capped at 6
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, loadRetries)));
                    // new Handler() uses the Looper of the thread running this callback, and the
                    // retry reloads the same videoAd object.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoAd.loadAd();
                            junkLabel(1016478240455008442L, 0.7133692745688041);
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure seen by this load listener goes to the cache callback, if
                // there is one, with the detailed message.
                if (callback != null) {
                    junkLong(0.57681525F, "wvmrnnkkh");
                    String msg = buildErrorMessage(ad, error);
                    callback.onError(error.getCode(), msg);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                LogUtils.debug(REWARD_TAG, "onAdLoaded");
                junkLong(0.40266758F, "nitl");
                if (callback != null) {
                    // The cache receives the same videoAd instance that was loaded, keyed by the
                    // configured ad id.
                    callback.onSuccess(getConfig().getAdId(), videoAd);
                }
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }
        });
        // The listener is attached before loadAd so no load result can arrive unobserved.
        videoAd.loadAd();
    }

    @Override
    public void setRewardListener(@NonNull RewardVideoAdListener listener) {
        // Called as a preload, so cachedLoader is not marked loaded, and the overlay is shown
        // through requestLoad.
        requestLoad(listener, true);
        junkCheck(0.15752143F, -6496212245786632356L, "nij");
    }

    /**
     * Loads through the cache path and always shows the loading overlay first.
     */
    public void requestLoad(@NonNull RewardVideoAdListener listener, boolean isPreLoad) {
        load(listener, isPreLoad, true);
        junkCheck(0.1097883F, 7990585327251455334L, "vbsixwn");
    }

    @Override
    public void load(@NonNull RewardVideoAdListener listener, boolean isPreLoad, boolean showLoading) {
        if (showLoading) {
            junkCheck(0.7686725F, 571949093608450916L, "yqlxwfiaji");
            showLoadingOverlay();
        }
        // Only a direct, non-preload request marks the cache as loaded; onAdHidden checks that
        // flag to decide on a follow-up preload.
        if (!isPreLoad) {
            cachedLoader.markLoaded();
        }
        junkInt("vgpaoktdwo", 0.25393748F);
        loadVideoAd(listener, false);
    }

    public final void loadVideoAd(@NonNull RewardVideoAdListener listener, boolean retry) {
        LogUtils.debug(REWARD_TAG, "loadVideoAd");
        // Retries skip the adRequest event, so one user request is counted once in reports.
        if (!retry) {
            junkCheck(0.4853686F, 6269982075487270190L, "euixanof");
            reportEvent("QFQRewardVideoAd", "adRequest", "");
        }
        // With no SDK instance, the failure code is -1 and the message carries the configured SDK
        // key, or an empty string when the ad config is null.
        if (DeviceUtils.getAppLovinSdk(getActivity()) == null) {
            String maxSdkKey = "";
            if (QfqAdManager.getInstance().getAdConfig() != null) {
                junkCheck(0.36217785F, 6955546733334222706L, "ijm");
                maxSdkKey = QfqAdManager.getInstance().getAdConfig().getMaxSdkKey();
            }
            onLoadFailed(-1, "AppLovinInstanceIsNull:" + maxSdkKey, listener);
        } else {
            junkString(1873855572, "tvnojwhrxv", 7638410076916430983L);
            if (!DeviceUtils.getAppLovinSdk(getActivity()).isInitialized()) {
                // When the SDK is not yet initialized, the listener is queued only after
                // initialization completes, inside the callback.
                QfqAdManager.getInstance().initAppLovin(new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        cachedLoader.addListener(MaxRewardLoader.this, listener);
                        junkLong(1115108222473461541L);
                    }
                });
                junkTest(865252046);
            } else {
                cachedLoader.addListener(this, listener);
            }
        }
    }

    @Override
    public void setConfigCallback(@NonNull ResultCallback callback) {
        LogUtils.debug(REWARD_TAG, "preloadAd");
        junkCheck(0.13351154F, 3141503178425054327L, "kmodqnoyfa");
        if (DeviceUtils.getAppLovinSdk(getActivity()) == null) {
            String maxSdkKey = "";
            if (QfqAdManager.getInstance().getAdConfig() != null) {
                maxSdkKey = QfqAdManager.getInstance().getAdConfig().getMaxSdkKey();
            }
            junkString(-416890610, "lpt", -1663908881527151857L);
            // This path has no app listener, so the failure is only reported, and the
            // ResultCallback passed in gets no call.
            onLoadFailed(-1, "AppLovinInstanceIsNull:" + maxSdkKey, null);
        } else {
            if (!DeviceUtils.getAppLovinSdk(getActivity()).isInitialized()) {
                QfqAdManager.getInstance().initAppLovin(new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        cachedLoader.addPreloadRequest(MaxRewardLoader.this, callback);
                        junkLong(-1667063320, 5595383682400455108L, 0.772162F, 0.5023205F);
                    }
                });
                junkTest(-2066847840);
            } else {
                // An already initialized SDK lets the preload request be queued right away.
                cachedLoader.addPreloadRequest(this, callback);
            }
        }
    }

    @Override
    public void onLoadFailed(int code, String msg, RewardVideoAdListener listener) {
        // -23 is skipped: no report and no listener callback
        if (code != -23) {
            // The SDK code is folded into the message, for example 204 and "x" becoming
            // "code:204,message:x", while the listener receives the fixed code 7400 with the
            // channel and scene.
            msg = String.format("code:%d,message:%s", code, msg);
            junkTest(858729763);
            reportEvent("QFQRewardVideoAd", "onError", msg);
            if (listener != null) {
                listener.onError(7400, msg, getConfig().getChannel(), getScene());
            }
        }
        junkCheck(0.41278946F, -1255396637577770252L, "kylamlt");
    }

    @Override
    public boolean isReady(MaxRewardedAd ad) {
        return ad.isReady();
    }

    /**
     * The cast throws ClassCastException when given anything other than a MaxRewardedAd.
     */
    public static <TAd> boolean isAdReady(TAd ad) {
        return ((MaxRewardedAd) ad).isReady();
    }

    /**
     * A ready ad is shown at once. Otherwise the listener is queued again with cachedLoader for
     * a later load.
     */
    @Override
    public void showVideo(MaxRewardedAd ad, RewardVideoAdListener listener) {
        // The show listener replaces the load listener before showAd, so playback events reach the
        // app's listener.
        if (ad.isReady()) {
            junkString(-65310127, "cldvserxsv", -9094961689420676741L);
            LogUtils.debug(REWARD_TAG, "showAd: isReady");
            dismissLoadingOverlay();
            ad.setListener(createRewardListener(ad, listener));
            ad.showAd();
        } else {
            junkCheck(0.3723284F, -703522116330507668L, "qgk");
            LogUtils.debug(REWARD_TAG, "showAd: isNotReady");
            // A queued listener waits in cachedLoader until an ad becomes ready again.
            cachedLoader.addListener(this, listener);
        }
    }

    // The helpers below only return constants; their results are never used.

    public static boolean junkTest(int i) {
        return true;
    }

    public static boolean junkCheck(float f, long j, String str) {
        return true;
    }

    public static long junkSeed(float f, String str) {
        return 5705333321246796922L;
    }

    public static int junkInt(String str, float f) {
        return 1710122918;
    }

    public static String junkString(int i, String str, long j) {
        return "wtuwsctfd";
    }

    private static long junkId() {
        return 3422504402778460234L;
    }

    private static long junkValue(long j, String str, double d, long j2) {
        return -5551200478489365535L;
    }

    private static String junkText(boolean z, String str, boolean z2, float f) {
        return "viduw";
    }

    private static long junkLong(long j) {
        return -6580121183329845495L;
    }

    private static long junkLong(int i, long j, float f, float f2) {
        return -8789453143986939884L;
    }

    private static long junkLong(float f, String str) {
        return 6827092551692286645L;
    }

    private static double junkDouble() {
        return 0.5565318276817478d;
    }

    private static boolean junkFlag(double d, String str, float f, long j) {
        return true;
    }

    private static String junkLabel(long j, double d) {
        return "cgqkcdvb";
    }

    /**
     * Produces text such as "maxErrorMsg:m---MediatedCode:c---MediatedMsg:n--". When an ad is
     * given, its network placement and name are appended after the final "--".
     */
    public final String buildErrorMessage(MaxAd maxAd, MaxError error) {
        junkInt("cjbkp", 0.7977276F);
        String placeInfo = "";
        if (maxAd != null) {
            placeInfo = String.format("---placementId:%s---placementName:%s", maxAd.getNetworkPlacement(), maxAd.getNetworkName());
        }
        return String.format("maxErrorMsg:%s---MediatedCode:%s---MediatedMsg:%s--%s",
                error.getMessage(), error.getMediatedNetworkErrorCode(), error.getMediatedNetworkErrorMessage(), placeInfo);
    }
}
