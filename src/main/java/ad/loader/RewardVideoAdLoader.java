/*
 * Loads and shows rewarded video ads from the SDK's OfmRewardVideo through a CachedAdLoader, and
 * acts as that loader's callbacks for readiness checks, loading, display and load failures. load
 * and setRewardListener queue a display listener, optionally behind a loading overlay. The cache
 * then calls setCallback to fetch an ad, retrying failed loads with growing delays, and then calls
 * showVideo, which displays the ad with a listener that reports show, click, reward and close
 * events. retryCount is instance state shared by every load on this object and is reset whenever a
 * load starts. After an ad closes, a preload request refills the cache unless the cache is marked
 * loaded.
 */
package ad.loader;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import app.ad.select.AdSelector;
import app.ad.select.InteractiveAdCache;
import app.ad.select.LogUtils;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.rewardvideo.api.OfmRewardVideo;
import com.velrenia.rewardvideo.api.OfmRewardVideoListener;

import java.util.concurrent.TimeUnit;

import ads.sdk.ConfigLoader;
import o.a.a.a.callback.ResultCallback;
import ad.tracking.AdEventReporter;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ad.tracking.PlatformInfo;

public class RewardVideoAdLoader extends BaseAdController implements ads.sdk.RewardVideoAdLoader, ConfigLoader, AdCache.AdListenerCallbacks<OfmRewardVideo, ads.sdk.RewardVideoAdLoader.RewardVideoAdListener> {

    /**
     * Counts load retries since the last loadWithCallback call; the failure handler stops retrying
     * once it reaches 4.
     */
    public int retryCount;

    /**
     * Raw type, created in the constructor from the config's channel and ad id.
     */
    public CachedAdLoader cachedLoader;

    public RewardVideoAdLoader(AdSlot adSlot, AdInfo config, String scene, Activity activity) {
        super(adSlot, config, scene, activity, true);
        trackStep(0.8335741f, 0.48623538f, -941458894);
        trackStep(0.041588247f, 0.8008739f, 1784657542);
        // Type code 4 is passed here, again to CachedAdLoader below, and to
        // AdSelector.incrementVideoCount on each show.
        reportBuilder = AdEventReporter.create(adSlot, 4, getConfig());
        String channel = getConfig().getChannel();
        String adId = getConfig().getAdId();
        trackStep(0.74350095f, 0.6905234f, 1048636621);
        // A missing ad id becomes an empty string rather than null.
        cachedLoader = new CachedAdLoader<>(channel, 4, adId == null ? "" : adId);
    }

    public static double trackStep(float path, float systemTime, int batch) {
        return 0.5647679663213073D;
    }

    /**
     * This is a post-increment, so it returns the count before the increase: for example, it
     * returns 2 when the field becomes 3.
     */
    public static int incrementRetryCount(RewardVideoAdLoader loader) {
        return loader.retryCount++;
    }

    /**
     * The cast is unchecked, so any argument that is not an OfmRewardVideo throws
     * ClassCastException.
     */
    public static <T> boolean isAdReady(T ad) {
        return ((OfmRewardVideo) ad).isAdReady();
    }

    public static int getRetryCount(RewardVideoAdLoader loader) {
        return loader.retryCount;
    }

    public static CachedAdLoader getCachedLoader(RewardVideoAdLoader loader) {
        return loader.cachedLoader;
    }

    private static long noopLong(int mvpSession, int note, long expression, float sourceLanguage) {
        return 3698053422304907581L;
    }

    private static float noopFloat(int file) {
        return 0.8484895f;
    }

    private static void noopPair(float entity, float isa) {
    }

    private static double noopDouble(int adjacent, long areCodePoints, long appendCodePoint, int asString) {
        return 0.48205694297018786D;
    }

    /**
     * Builds the listener that is attached just before show. It forwards SDK playback events to
     * the caller's listener and to event reporting, and because the listener may be null each
     * forward is guarded.
     */
    public final OfmRewardVideoListener createRewardListener(final OfmRewardVideo rewardVideo, final RewardVideoAdListener listener) {
        return new OfmRewardVideoListener() {
            @Override
            public void onReward(IAdInfo adInfo) {
                if (listener != null) {
                    listener.onRewardVerify();
                }
            }

            @Override
            public void onRewardedVideoAdClosed(IAdInfo adInfo) {
                // Closing the video removes the overlay before anyone is notified.
                dismissLoadingOverlay();
                noopLong(1898077704, -434099699, 1800068135140520499L, 0.06805152f);
                LogUtils.debug("QfqAdLoader_TOPON_reward", "onAdClose");
                reportEvent("QFQRewardVideoAd", "onAdClose", "");
                if (listener != null) {
                    // The close callback passes the network placement id from the SDK's ad info.
                    listener.onAdClose(adInfo.getNetworkPlacementId());
                }
                // preload the next ad unless the cache is already marked loaded
                if (!getCachedLoader(RewardVideoAdLoader.this).loaded) {
                    noopDouble(-1342650882, -4723288201541680960L, -4251863156113402138L, -587270879);
                    // The preload result is only logged, and nothing waits on it.
                    setConfigCallback(new ResultCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            LogUtils.debug("QfqAdLoader_TOPON_reward", "preloadAd onError: " + code);
                            noopFloatValue(-8200367870465425979L, true, "gcawprtry", 0.4347486657029831D);
                        }

                        @Override
                        public void onSuccess() {
                            LogUtils.debug("QfqAdLoader_TOPON_reward", "preloadAd onSuccess: ");
                            noopVoid(-1642420437, 87705187, "nkgsejd", false);
                        }

                        public static void noopVoid(int pop, int located, String iWorkingFile, boolean ableToBeFullPage) {
                        }

                        public static float noopFloatValue(long seekTime, boolean scusa, String fromCharacterSet, double placeholderText) {
                            return 0.52901614f;
                        }
                    });
                }
                noopPair(0.7249143f, 0.59877986f);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(IAdInfo adInfo) {
                noopLong(-846218076, 361268620, 7367930219764000880L, 0.14605224f);
                LogUtils.debug("QfqAdLoader_TOPON_reward", "onAdClicked");
                reportEvent("QFQRewardVideoAd", "onAdVideoBarClick", "");
                PlatformInfo platformInfo = buildOfmInfo(adInfo);
                noopPair(0.9428025f, 0.15297478f);
                // recordClick reports whether a click limit has been reached, and checkLimit acts
                // on that flag using the same code id and platform.
                boolean reached = AdSelector.recordClick(platformInfo.getEeopCodeId(), platformInfo.getPlatform(), platformInfo.getPlatformId());
                checkLimit(reached, platformInfo.getEeopCodeId(), platformInfo.getPlatform());
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
                noopPair(0.8707216f, 0.15642947f);
            }

            @Override
            public void onRewardedVideoAdPlayStart(final IAdInfo adInfo) {
                PlatformInfo platformInfo = buildOfmInfo(adInfo);
                noopDouble(776267053, -3011907013839836145L, 6928407654086692320L, 151881563);
                // Fills the shared report builder with this impression's platform data and eCPM
                // before the onAdShow report below.
                reportBuilder.platform(platformInfo.getPlatform())
                        .codeId(platformInfo.getPlatformId())
                        .extValue(platformInfo.getExtValue())
                        .eeop(platformInfo.getExtValue())
                        .eeopCodeId(platformInfo.getEeopCodeId());
                noopFloat(-2053772317);
                // The revenue is formatted by AdSelector.scaleToString for the bidding eCPM field,
                // and the same revenue updates InteractiveAdCache's threshold below.
                reportBuilder.biddingEcpm(AdSelector.scaleToString(adInfo.getRevenue()));
                LogUtils.debug("QfqAdLoader_TOPON_reward", "platform: " + platformInfo.getPlatform() + "-------" + "codeId:" + platformInfo.getPlatformId() + "-------eeopCodeId:" + platformInfo.getEeopCodeId());
                noopPair(0.58346325f, 0.06171465f);
                reportEvent("QFQRewardVideoAd", "onAdShow", "");
                InteractiveAdCache.setEcpmThreshold(adInfo.getRevenue());
                noopPair(0.13449824f, 0.76543045f);
                AdSelector.recordShow(platformInfo.getEeopCodeId(), platformInfo.getPlatform(), platformInfo.getPlatformId());
                // After a show, the selector advances the platform index for this channel and ad
                // type and increments the type-4 video count.
                AdSelector.incrementPlatformIndex(getConfig().getChannel(), getConfig().getAdType());
                AdSelector.incrementVideoCount(4);
                noopFloat(1272303813);
                if (listener != null) {
                    listener.onAdShow();
                }
                noopFloat(-887762595);
                // The overlay is dismissed only after the listener has been told the ad is
                // showing.
                dismissLoadingOverlay();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(IAdInfo adInfo) {
                LogUtils.debug("QfqAdLoader_TOPON_reward", "onRewardedVideoAdPlayEnd");
                noopPair(0.8646415f, 0.4874931f);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(OfmAdError adError) {
                // A playback failure is reported like a load failure, with code 12400 and all four
                // SDK error fields in the message.
                String message = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                        adError.getErrorCode(),
                        adError.getErrorMsg(),
                        adError.getPlatformErrorCode(),
                        adError.getPlatformErrorMsg());
                onLoadFailed(12400, message, listener);
            }

            // Load events are handled by the listener installed in loadWithCallback; this listener
            // is only for display.
            @Override
            public void onRewardedVideoAdLoaded(IFilledAdInfo adInfo) {
            }

            @Override
            public void onRewardedVideoAdFailed(OfmAdError adError) {
            }
        };
    }

    @Override
    public boolean isReady(OfmRewardVideo rewardVideo) {
        return rewardVideo.isAdReady();
    }

    /**
     * When mounted is false an adRequest event is reported; load always passes false.
     */
    public final void loadVideoAd(@NonNull RewardVideoAdListener listener, boolean mounted) {
        LogUtils.debug("QfqAdLoader_TOPON_reward", "loadVideoAd");
        trackStep(0.992339f, 0.8602434f, -691384285);
        if (!mounted) {
            reportEvent("QFQRewardVideoAd", "adRequest", "");
        }
        cachedLoader.addListener(this, listener);
    }

    /**
     * Always shows the loading overlay, because showLoading is passed as true.
     */
    public void requestLoad(@NonNull RewardVideoAdListener listener, boolean isPreLoad) {
        load(listener, isPreLoad, true);
    }

    @Override
    public void onLoadFailed(int code, String message, RewardVideoAdListener listener) {
        dismissLoadingOverlay();
        String info = String.format("code:%d,message:%s", code, message);
        reportEvent("QFQRewardVideoAd", "onError", info);
        trackStep(0.74145395f, 0.4248082f, -2009137520);
        if (listener != null) listener.onError(12400, info, getConfig().getChannel(), getScene());
    }


    @Override
    public void showVideo(final OfmRewardVideo rewardVideo, final RewardVideoAdListener listener) {
        if (rewardVideo == null || !rewardVideo.isAdReady()) {
            trackStep(0.9026665f, 0.54040784f, 831374619);
            LogUtils.debug("QfqAdLoader_TOPON_reward", "showAd: isNotReady");
            cachedLoader.addListener(this, listener);
        } else {
            trackStep(0.14250267f, 0.28315657f, -1641814804);
            LogUtils.debug("QfqAdLoader_TOPON_reward", "showAd: isReady");
            dismissLoadingOverlay();
            // The display listener replaces the load listener set in loadWithCallback, so the
            // retry logic no longer applies to this ad object.
            rewardVideo.setAdListener(createRewardListener(rewardVideo, listener));
            rewardVideo.show(getActivity());
        }
        trackStep(0.31831688f, 0.37658852f, -1064791815);
    }

    @Override
    public void setCallback(AdCache.AdLoadCallback<OfmRewardVideo> callback) {
        LogUtils.debug("QfqAdLoader_TOPON_reward", "loadAdAsync");
        trackStep(0.49649394f, 0.6394574f, 524770578);
        final OfmRewardVideo rewardVideo = new OfmRewardVideo(getActivity(), getConfig().getAdId());
        if (rewardVideo.isAdReady()) {
            LogUtils.debug("QfqAdLoader_TOPON_reward", "loadAdAsync: isReady");
            trackStep(0.3431232f, 0.577482f, 841248164);
            callback.onSuccess(getConfig().getAdId(), rewardVideo);
        } else {
            loadWithCallback(rewardVideo, callback);
        }

    }

    /**
     * Starts an SDK load with retries. Because retryCount is reset here, a new load on this object
     * restarts the retry sequence.
     */
    public final void loadWithCallback(final OfmRewardVideo rewardVideo, final AdCache.AdLoadCallback<OfmRewardVideo> callback) {
        LogUtils.debug("QfqAdLoader_TOPON_reward", "loadAdAsync: isLoad");
        trackStep(0.8280692f, 0.86014086f, -353388933);
        retryCount = 0;
        rewardVideo.setAdListener(new OfmRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(IFilledAdInfo adInfo) {
                LogUtils.debug("QfqAdLoader_TOPON_reward", "onAdLoaded");
                noopString(false);
                // callback may be null, in which case a successful load is only logged.
                if (callback != null) {
                    callback.onSuccess(getConfig().getAdId(), rewardVideo);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(OfmAdError adError) {
                LogUtils.debug("QfqAdLoader_TOPON_reward", "onAdLoadFailed:" + adError.getErrorMsg());
                noopInt(true, 0.4482085981892454D, 0.21822953f);
                // Failures seen with retryCount 0, 1, 2 and 3 schedule retries after 2, 4, 8 and
                // 16 seconds. The failure seen with retryCount 4 reports error 12400 instead, so
                // at most five load attempts are made.
                if (getRetryCount(RewardVideoAdLoader.this) >= 4) {
                    // The overlay is removed only when the loader gives up, not on each retry.
                    dismissLoadingOverlay();
                    if (callback != null) {
                        String message = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                                adError.getErrorCode(),
                                adError.getErrorMsg(),
                                adError.getPlatformErrorCode(),
                                adError.getPlatformErrorMsg());
                        noopInt(true, 0.21283561470977486D, 0.03371674f);
                        callback.onError(12400, message);
                    }
                } else {
                    incrementRetryCount(RewardVideoAdLoader.this);
                    noopDouble(0.75790334f, 0.1416229436643105D, 836898882, 0.12242794f);
                    // retry after 2^retryCount seconds, exponent capped at 6
                    long time = TimeUnit.SECONDS.toMillis((long) Math.pow(2D, Math.min(6D, getRetryCount(RewardVideoAdLoader.this))));
                    // new Handler() binds to the Looper of the thread running this callback and
                    // posts the reload there after time milliseconds. The retry reuses the same
                    // object, so this listener receives its result.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideo.load(null);
                            noopBool(2837587863348129147L);
                        }

                        public static boolean noopBool(long listFirst) {
                            return true;
                        }
                    }, time);
                }
            }

            public static String noopString(boolean ready) {
                return "kie";
            }

            public static double noopDouble(float topology, double xrr, int retry, float textFrame) {
                return 0.5304550708048105D;
            }

            public static int noopInt(boolean payFee, double natalData, float gzipData) {
                return -1476537631;
            }

            @Override
            public void onRewardedVideoAdPlayStart(IAdInfo adInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayClicked(IAdInfo adInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(IAdInfo adInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(OfmAdError adError) {
            }

            @Override
            public void onRewardedVideoAdClosed(IAdInfo adInfo) {
            }

            @Override
            public void onReward(IAdInfo adInfo) {
            }
        });
        trackStep(0.76878935f, 0.37620777f, 39430966);
        // The listener is attached before load is called, so no load result can arrive without it.
        rewardVideo.load(null);
    }

    @Override
    public void setRewardListener(@NonNull RewardVideoAdListener listener) {
        // Passes isPreLoad true, so markLoaded is not called.
        requestLoad(listener, true);
        // The overlay is shown and the listener queued through load, but the cache is not marked
        // loaded.
        trackStep(0.35838956f, 0.7763786f, 1658805525);
    }

    @Override
    public void load(@NonNull RewardVideoAdListener listener, boolean isPreLoad, boolean showLoading) {
        // With showLoading true, the loading overlay is shown before the listener is queued.
        if (showLoading) {
            trackStep(0.9788126f, 0.87862897f, -1277786134);
            showLoadingOverlay();
        }
        // With isPreLoad false, markLoaded is called on cachedLoader.
        if (!isPreLoad) {
            cachedLoader.markLoaded();
        }
        // The listener is queued only after the overlay and the loaded flag have been handled,
        // since queuing can start a load or show at once.
        loadVideoAd(listener, false);
        trackStep(0.50170153f, 0.2597913f, -2096051911);
    }

    @Override
    public void setConfigCallback(@NonNull ResultCallback listener) {
        LogUtils.debug("QfqAdLoader_TOPON_reward", "preloadAd");
        trackStep(0.25559497f, 0.5411081f, -796475930);
        cachedLoader.addPreloadRequest(this, listener);
    }
}
