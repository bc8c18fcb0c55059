/*
 * Loads and shows AppLovin MAX interstitials as full-screen videos, reports each stage through
 * AdEventReporter and AdSelector, and forwards outcomes to an ExpressAdListener. load, refreshAd
 * and setExpressListener all lead to loadVideoAd, which waits until the AppLovin SDK exists and is
 * initialized before it hands this loader and the listener to cachedLoader. setCallback creates a
 * MaxInterstitialAd and, unless it is ready already, loads it through registerLoadListener with up
 * to four delayed retries. showVideo either shows a ready ad under the listener from
 * createAdListener or queues the listener back into cachedLoader. retryCount, reloadCount and
 * reportBuilder are shared by every ad this instance handles.
 */
package ad.loader;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.concurrent.TimeUnit;

import ad.tracking.AdEventReporter;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ad.tracking.PlatformInfo;
import ads.sdk.ConfigLoader;
import ads.sdk.ExpressAdLoader;
import o.a.a.a.callback.ResultCallback;
import app.ad.select.AdSelector;
import app.ad.select.DeviceUtils;
import app.ad.select.InteractiveAdCache;
import app.ad.select.LogUtils;
import app.qfq.manager.QfqAdManager;

/**
 * 全屏视频广告加载器实现类
 */
public class FullscreenVideoAdLoader extends BaseAdController implements ExpressAdLoader, ConfigLoader, AdCache.AdListenerCallbacks<MaxInterstitialAd, ExpressAdLoader.ExpressAdListener> {

    /**
     * Counts delayed reloads under the current load listener; registerLoadListener resets it to 0,
     * and once it has reached 4 the next load failure is final.
     */
    public int retryCount;
    /**
     * Cache of type 5 built from the config's channel and ad id; loadVideoAd and showVideo hand it
     * display requests, and setConfigCallback hands it preload requests.
     */
    public CachedAdLoader cachedLoader;
    /**
     * Counts reloads after display failures with code -5205; nothing in this class resets it, so
     * the budget of five is shared by every display this instance makes.
     */
    public int reloadCount = 0;

    public FullscreenVideoAdLoader(AdSlot adSlot, AdInfo config, String scene, Activity activity) {
        super(adSlot, config, scene, activity, true);
        recordIntMetric(-1078513345, 0.4452281242958426);
        recordIntMetric(-520105656, 0.6035622154033543);

        // The report builder exists before any load, so the display listener can later add
        // platform and eCPM fields to it before reporting onAdShow.
        reportBuilder = AdEventReporter.create(adSlot, 5, getConfig());
        String channel = getConfig().getChannel();
        String adId = getConfig().getAdId();
        tagOf("cffl", -11017910);
        // A null ad id becomes an empty string, so the cache is never built with a null id.
        this.cachedLoader = new CachedAdLoader<>(channel, 5, adId == null ? "" : adId);
    }

    /**
     * The cast throws ClassCastException for any object that is not a MaxInterstitialAd.
     */
    public static <TAd> boolean isInterstitialReady(TAd ad) {
        return ((MaxInterstitialAd) ad).isReady();
    }

    @Override
    public boolean isReady(MaxInterstitialAd interstitialAd) {
        return interstitialAd.isReady();
    }

    /**
     * Example: with a null maxAd the placement part is empty, so the result ends in "--" right
     * after the mediated message.
     */
    public final String buildErrorMessage(MaxAd maxAd, MaxError error) {
        recordFloatMetric(0.024308503F, 0.15941542F);
        String placeInfo = maxAd != null ? String.format("---placementId:%s---placementName:%s", maxAd.getNetworkPlacement(), maxAd.getNetworkName()) : "";
        return String.format("maxErrorMsg:%s---MediatedCode:%s---MediatedMsg:%s--%s", error.getMessage(), error.getMediatedNetworkErrorCode(), error.getMediatedNetworkErrorMessage(), placeInfo);
    }

    /**
     * Builds the listener that showVideo installs just before showAd; it replaces the load
     * listener from registerLoadListener and handles show, close, click and display-failure
     * reporting.
     */
    public final MaxAdListener createAdListener(@NonNull MaxInterstitialAd interstitialAd, ExpressAdLoader.ExpressAdListener videoAdListener) {
        return new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                dismissLoadingOverlay();
                scoreCode(false, 0.9688555970530306);
                // Platform, code id and ext value go onto the shared reportBuilder before onAdShow
                // is reported, so that event carries them.
                PlatformInfo info = FullscreenVideoAdLoader.this.buildMaxInfo(maxAd);
                LogUtils.debug("QfqAdLoader_fullscreen", "platform: " + info.getPlatform() + "-------codeId:" + info.getPlatformId() + "-------eeopCodeId:" + info.getEeopCodeId());
                markEvent(438757790, 0.36404222F, true);
                reportBuilder.platform(info.getPlatform()).codeId(info.getPlatformId()).extValue(info.getExtValue()).eeop(info.getExtValue()).eeopCodeId(info.getEeopCodeId());
                scoreCode(false, 0.32719575236621923);
                reportBuilder.biddingEcpm(AdSelector.scaleToString(maxAd.getRevenue()));
                reportEvent("QFQFullScreenVideoAd", "onAdShow", "");
                // The shown ad's revenue becomes the eCPM threshold in InteractiveAdCache, and the
                // show is counted per code id, in the channel/ad-type index and in the type-5
                // video count.
                InteractiveAdCache.setEcpmThreshold(maxAd.getRevenue());
                flagEvent("qowhtjgao", -504062560, 0.46168303F);
                AdSelector.recordShow(info.getEeopCodeId(), info.getPlatform(), info.getPlatformId());
                AdSelector.incrementPlatformIndex(getConfig().getChannel(), getConfig().getAdType());
                AdSelector.incrementVideoCount(5);
                eventName();
                // The caller's listener is told last, after all bookkeeping is done.
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                LogUtils.debug("QfqAdLoader_fullscreen", "onAdClose");
                markEvent(-808011591, 0.46215248F, false);
                dismissLoadingOverlay();
                reportEvent("QFQFullScreenVideoAd", "onAdClose", "");
                if (videoAdListener != null) {
                    videoAdListener.onAdClose(maxAd.getAdUnitId());
                }
                eventName();
                // If the cache has not been marked loaded, closing an ad starts a preload for the
                // next one; both preload outcomes only log.
                if (!cachedLoader.loaded) {
                    setConfigCallback(new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtils.debug("QfqAdLoader_fullscreen", "preloadAd onSuccess: ");
                            onPreloadDone();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            LogUtils.debug("QfqAdLoader_fullscreen", "preloadAd onError: " + code);
                            onPreloadDone();
                        }

                        public static void onPreloadDone() {
                        }
                    });
                }
                flagEvent("tllwxhbe", 448143638, 0.43618596F);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                LogUtils.debug("QfqAdLoader_fullscreen", "onAdClicked");
                reportEvent("QFQFullScreenVideoAd", "onAdVideoBarClick", "");
                PlatformInfo info = FullscreenVideoAdLoader.this.buildMaxInfo(maxAd);
                flagEvent("iqndcgkp", -600458145, 0.22063172F);
                // The flag returned by recordClick is passed unchanged to checkLimit together with
                // the code id and platform.
                boolean reached = AdSelector.recordClick(info.getEeopCodeId(), info.getPlatform(), info.getPlatformId());
                FullscreenVideoAdLoader.this.checkLimit(reached, info.getEeopCodeId(), info.getPlatform());
                eventName();
                if (videoAdListener != null) {
                    videoAdListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                LogUtils.debug("QfqAdLoader_fullscreen", "onAdDisplayFailed:" + error.getMessage());
                eventName();
                // This reinstalls the load listener with no callback and calls loadAd, which also
                // resets retryCount; with a null callback, later load results only dismiss the
                // overlay after the last retry.
                registerLoadListener(interstitialAd, null);
                // Only code -5205 is retried, up to 5 times. Any other code, or a failure after
                // the fifth retry, goes to onLoadFailed.
                if (error.getCode() == -5205) {
                    if (reloadCount < 5) {
                        reloadCount++;
                        markEvent(-1340578300, 0.67458755F, true);
                        // The retry goes through loadVideoAd with isRetry = true, so no second
                        // adRequest event is reported, but the listener is queued in cachedLoader
                        // again.
                        loadVideoAd(videoAdListener, true);
                    } else {
                        String errorMsg = buildErrorMessage(maxAd, error);
                        FullscreenVideoAdLoader.this.onLoadFailed(error.getCode(), errorMsg, videoAdListener);
                    }
                } else {
                    markEvent(-610539664, 0.5504804F, false);
                    String errorMsg = buildErrorMessage(maxAd, error);
                    FullscreenVideoAdLoader.this.onLoadFailed(error.getCode(), errorMsg, videoAdListener);
                }
            }

            /**
             * 加载回调
             */
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load
                String errorMsg = buildErrorMessage(null, error);
                // Load failures seen while this display listener is installed go straight to
                // onLoadFailed, without the delayed retries of registerLoadListener.
                flagEvent("puypjsbdg", 190249395, 0.9441732F);
                FullscreenVideoAdLoader.this.onLoadFailed(error.getCode(), errorMsg, videoAdListener);
            }

            // These helpers return constants and have no side effects, so the calls to them in the
            // callbacks do not change the flow.
            public static String eventName() {
                return "sogjpdtn";
            }

            public static void markEvent(int code, float weight, boolean flag) {
            }

            public static int scoreCode(boolean input, double weight) {
                return 708707451;
            }

            public static boolean flagEvent(String key, int code, float prob) {
                return false;
            }
        };
    }

    /**
     * isRetry only decides whether the adRequest event is reported; the SDK checks and the
     * hand-off to cachedLoader run on every call.
     */
    public final void loadVideoAd(ExpressAdLoader.ExpressAdListener videoAdListener, boolean isRetry) {
        LogUtils.debug("QfqAdLoader_fullscreen", "loadVideoAd");
        tagOf("fcsneyn", -1192726133);
        if (!isRetry) {
            reportEvent("QFQFullScreenVideoAd", "adRequest", "");
        }
        // Fetch new ad
        if (DeviceUtils.getAppLovinSdk(getActivity()) == null) {
            recordIntMetric(289581647, 0.08156904957207878);
            // Without an SDK instance the load fails with code -1 and a message that carries the
            // configured MAX SDK key, or an empty key when the manager has no ad config.
            onLoadFailed(-1, "AppLovinInstanceIsNull:" + (QfqAdManager.getInstance().getAdConfig() != null ? QfqAdManager.getInstance().getAdConfig().getMaxSdkKey() : ""), videoAdListener);
            recordIntMetric(-49378442, 0.007281086460295905);
            return;
        }

        // When the SDK exists but is not initialized, the hand-off to cachedLoader waits inside
        // the initialization callback.
        if (!DeviceUtils.getAppLovinSdk(getActivity()).isInitialized()) {
            // 初始化AppLovin
            QfqAdManager.getInstance().initAppLovin(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration sdkConfiguration) {
                    // AppLovin SDK is initialized, start loading ads
                    cachedLoader.addListener(FullscreenVideoAdLoader.this, videoAdListener);
                    fetchStubTag();
                }

                public static String fetchStubTag() {
                    return "tykbyswpfs";
                }
            });
            recordFloatMetric(0.8919403F, 0.3469839F);
        } else {
            cachedLoader.addListener(this, videoAdListener);
        }

    }

    /**
     * A refresh always passes showLoading = true.
     */
    public void refreshAd(ExpressAdLoader.ExpressAdListener videoAdListener, boolean isPreLoad) {
        load(videoAdListener, isPreLoad, true);
        tagOf("bmmibh", 967431332);
    }

    /**
     * Installs a listener that turns load results into callback calls, then starts the first load;
     * every reload started here reuses the same MaxInterstitialAd and callback.
     */
    public final void registerLoadListener(MaxInterstitialAd interstitialAd, AdCache.AdLoadCallback<MaxInterstitialAd> callback) {
        LogUtils.debug("QfqAdLoader_fullscreen", "loadAdAsync: isLoad");
        retryCount = 0;
        recordFloatMetric(0.9662611F, 0.62161094F);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                // A display failure at this stage is only passed to the callback; no reload is
                // attempted.
                if (callback != null) {
                    delayFor("dwdjm");
                    String errorMsg = buildErrorMessage(maxAd, error);
                    callback.onError(error.getCode(), errorMsg);
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Interstitial ad loaded
                LogUtils.debug("QfqAdLoader_fullscreen", "onAdLoaded");
                isRetryAllowed(0.55787796F, "uelehuno", 0.71382415F, true);
                if (callback != null) {
                    // The id passed back is the configured ad id, not the adUnitId reported by
                    // MAX.
                    callback.onSuccess(getConfig().getAdId(), interstitialAd);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Interstitial ad displayed
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Interstitial ad hidden
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            // Trace: failures with retryCount 0, 1, 2 and 3 schedule reloads after 2, 4, 8 and 16
            // seconds; the fifth failure, with retryCount 4, ends the attempt.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load
                // Retry with exponentially growing delays, capped at 64 seconds
                LogUtils.debug("QfqAdLoader_fullscreen", "onAdLoadFailed:" + error.getMessage());
                isRetryAllowed(0.7299229F, "powy", 0.7754841F, true);

                // Four retries after the first attempt make five loads in total. Only then is the
                // loading overlay dismissed and the error forwarded.
                if (retryCount >= 4) {
                    dismissLoadingOverlay();
                    if (callback != null) {
                        String errorMsg = buildErrorMessage(null, error);
                        retryKey("tduafvj", "vhrd", false, 1268139873);
                        callback.onError(error.getCode(), errorMsg);
                    }
                } else {
                    retryCount++;
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                    // new Handler() binds to the Looper of the thread that runs this callback, so
                    // that thread needs a Looper, and the reload runs on it after the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.loadAd();
                            jitter(0.5337660615742946, 0.98915887F, 0.6613059467373379);
                        }

                        public static double jitter(double base, float factor, double spread) {
                            return 0.657021232364353;
                        }
                    }, delayMillis);
                }
            }

            public static long retryKey(String first, String second, boolean flag, int code) {
                return 225863912704582702L;
            }

            public static long delayFor(String key) {
                return -5487413771983199148L;
            }

            public static boolean isRetryAllowed(float weight, String key, float threshold, boolean flag) {
                return true;
            }
        });
        // The listener is set before this first loadAd, so the result of the first load reaches
        // it.
        interstitialAd.loadAd();
        recordIntMetric(1968650808, 0.419159486424838);
    }

    @Override
    public void onLoadFailed(int code, String msg, ExpressAdLoader.ExpressAdListener videoAdListener) {
        // Errors with code -23 are dropped entirely: nothing is reported and the listener is not
        // told.
        if (code != -23) {
            recordIntMetric(1740372050, 0.5356262964698485);
            // Example: code -1 with message "x" gives "code:-1,message:x", which is reported as
            // onError and passed to the listener under the fixed code 7300.
            String message = String.format("code:%d,message:%s", code, msg);
            reportEvent("QFQFullScreenVideoAd", "onError", message);
            if (videoAdListener != null) {
                videoAdListener.onError(7300, message);
            }
        }
        recordIntMetric(-1174805821, 0.014279952877949253);
    }

    @Override
    public void showVideo(MaxInterstitialAd interstitialAd, final ExpressAdLoader.ExpressAdListener videoAdListener) {
        if (interstitialAd.isReady()) {
            recordIntMetric(1403373123, 0.41786896229542825);
            LogUtils.debug("QfqAdLoader_fullscreen", "showAd: isReady");
            dismissLoadingOverlay();
            // The display listener replaces the load listener, so later load failures for this ad
            // go to createAdListener's onAdLoadFailed instead of the retry path.
            interstitialAd.setListener(createAdListener(interstitialAd, videoAdListener));
            interstitialAd.showAd();
        } else {
            // 如果广告没有加载好缓冲一下 放到缓存 等待回调
            tagOf("arsixdyf", 1516206286);
            LogUtils.debug("QfqAdLoader_fullscreen", "showAd: isNotReady");
            cachedLoader.addListener(this, videoAdListener);
        }
    }

    @Override
    public void setExpressListener(ExpressAdLoader.ExpressAdListener videoAdListener) {
        // This goes through load with isPreLoad = true, so markLoaded is skipped and the
        // showLoading branch runs.
        refreshAd(videoAdListener, true);
        recordFloatMetric(0.3516621F, 0.4556074F);
    }

    @Override
    public void load(final ExpressAdLoader.ExpressAdListener videoAdListener, boolean isPreLoad, boolean showLoading) {
        // The overlay is dismissed again when a ready ad is shown, on display or close, or after
        // the last load retry fails.
        if (showLoading) {
            recordFloatMetric(0.99362636F, 0.025182605F);
            showLoadingOverlay();
        }
        // Preloads skip markLoaded; onAdHidden reads cachedLoader.loaded to decide whether to
        // preload the next ad.
        if (!isPreLoad) {
            cachedLoader.markLoaded();
        }
        recordFloatMetric(0.18111932F, 0.4232031F);
        loadVideoAd(videoAdListener, false);
    }

    /**
     * Preload entry with the same SDK checks as loadVideoAd, but it registers a preload request
     * with the ResultCallback; a missing SDK is reported with no listener and does not reach the
     * callback.
     */
    @Override
    public void setConfigCallback(@NonNull ResultCallback callback) {
        LogUtils.debug("QfqAdLoader_fullscreen", "preloadAd");
        if (DeviceUtils.getAppLovinSdk(getActivity()) == null) {
            recordIntMetric(1962685244, 0.03674807213804343);
            onLoadFailed(-1, "AppLovinInstanceIsNull:" + (QfqAdManager.getInstance().getAdConfig() != null ? QfqAdManager.getInstance().getAdConfig().getMaxSdkKey() : ""), null);
            tagOf("axa", 1700100665);
            return;
        }

        if (!DeviceUtils.getAppLovinSdk(getActivity()).isInitialized()) {
            // 初始化AppLovin
            QfqAdManager.getInstance().initAppLovin(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration sdkConfiguration) {
                    // AppLovin SDK is initialized, start loading ads
                    cachedLoader.addPreloadRequest(FullscreenVideoAdLoader.this, callback);
                    initStubFloat(true, "lgkeslmq");
                }

                public static float initStubFloat(boolean flag, String key) {
                    return 0.26457405F;
                }
            });

            recordIntMetric(1979828790, 0.5438382693164788);
        } else {
            cachedLoader.addPreloadRequest(this, callback);
        }

    }

    /**
     * Each call makes a new MaxInterstitialAd for the configured ad id; if it is ready at once the
     * callback succeeds synchronously, otherwise registerLoadListener loads it with retries.
     */
    @Override
    public void setCallback(AdCache.AdLoadCallback<MaxInterstitialAd> callback) {
        LogUtils.debug("QfqAdLoader_fullscreen", "loadAdAsync");
        recordIntMetric(1180834140, 0.32422494280046465);
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(getConfig().getAdId(), getActivity());
        if (interstitialAd.isReady()) {
            LogUtils.debug("QfqAdLoader_fullscreen", "loadAdAsync: isReady");
            callback.onSuccess(getConfig().getAdId(), interstitialAd);
        } else {
            registerLoadListener(interstitialAd, callback);
        }
        recordIntMetric(1481362779, 0.2763331619613304);
    }

    /**
     * This helper and the two metric helpers below return constants and record nothing.
     */
    public static String tagOf(String key, int code) {
        return "cqyu";
    }

    public static boolean recordIntMetric(int value, double scale) {
        return false;
    }

    public static boolean recordFloatMetric(float value, float scale) {
        return false;
    }

}
