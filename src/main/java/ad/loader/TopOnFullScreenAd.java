/*
 * Loads, caches and shows full-screen interstitial video ads through the OfmInterstitial SDK, and
 * reports their lifecycle events. There are two load paths. setCallback builds an interstitial,
 * retries failed loads with growing delays, and hands the ready ad to an AdCache.AdLoadCallback.
 * load, requestFreshAd and setExpressListener instead queue the caller's listener on cachedLoader.
 * showVideo shows a ready ad under a listener from createListener, or queues the request again if
 * the ad is not ready. The retryCount field is shared by every loadInterstitial call, and the
 * loading overlay is shown in load and dismissed on show, failure and close.
 */
package ad.loader;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.interstitial.api.OfmInterstitial;
import com.velrenia.interstitial.api.OfmInterstitialListener;

import java.util.concurrent.TimeUnit;

import ads.sdk.ConfigLoader;
import ads.sdk.ExpressAdLoader;
import o.a.a.a.callback.ResultCallback;
import app.ad.select.AdSelector;
import app.ad.select.InteractiveAdCache;
import app.ad.select.LogUtils;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ad.tracking.AdEventReporter;
import ad.tracking.PlatformInfo;

/**
 * TopOn 全屏视频广告控制器
 *
 * <p>全屏视频广告加载器，负责TopOn平台的全屏视频广告加载、展示和生命周期管理
 */
public class TopOnFullScreenAd extends BaseAdController implements ExpressAdLoader, ConfigLoader,
        AdCache.AdListenerCallbacks<OfmInterstitial, ExpressAdLoader.ExpressAdListener> {

    /** 重试次数 */
    public int retryCount;

    /** 广告加载器（带缓存） */
    public CachedAdLoader<OfmInterstitial, ExpressAdListener> cachedLoader;

    /**
     * 构造函数
     *
     * @param slot 广告位信息
     * @param config 广告配置
     * @param scene 广告场景
     * @param activity Activity上下文
     */
    public TopOnFullScreenAd(AdSlot slot, AdInfo config, String scene, Activity activity) {
        // Event type 5 here matches the type passed to cachedLoader below and to
        // AdSelector.incrementVideoCount on show.
        super(slot, config, scene, activity, true);
        // 初始化事件上报构建器：5表示全屏视频广告类型
        reportBuilder =
                AdEventReporter.create(
                                slot,
                                5 /* FULL_SCREEN_VIDEO */,
                                getConfig());
        String channel = getConfig().getChannel();
        // A null ad id becomes an empty string only for cachedLoader; setCallback and the show
        // callbacks still read getConfig().getAdId() as it is.
        String adId = getConfig().getAdId();
        // 创建广告加载器
        cachedLoader = new CachedAdLoader<>(channel, 5, adId != null ? adId : "");
    }

    /**
     * The cast accepts any TAd but throws ClassCastException for anything other than an
     * OfmInterstitial, and a null ad fails on the isAdReady call.
     */
    public static <TAd> boolean isAdReady(TAd ad) {
        return ((OfmInterstitial) ad).isAdReady();
    }

    // ==================== 配置加载相关 ====================

    @Override
    public void setConfigCallback(@NonNull ResultCallback listener) {
        // This is the preload entry point; the close handler in createListener reuses it to refill
        // the cache after an ad is dismissed.
        LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "preloadAd");
        // 添加预加载请求
        cachedLoader.addPreloadRequest(this, listener);
    }

    // ==================== 广告加载相关 ====================

    @Override
    public void setCallback(AdCache.AdLoadCallback<OfmInterstitial> callback) {
        // Each call builds a new OfmInterstitial for the configured ad id, so no listener or retry
        // state carries over from an earlier call.
        LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "loadAdAsync");
        // 创建全屏视频广告对象
        OfmInterstitial interstitial = new OfmInterstitial(getActivity(), getConfig().getAdId());

        // 检查广告是否已加载
        if (interstitial.isAdReady()) {
            // If the SDK already reports this ad as ready, it is returned at once and no load
            // listener is installed.
            LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "loadAdAsync: isReady");
            // 广告已加载，直接返回结果
            callback.onSuccess(getConfig().getAdId(), interstitial);
            return;
        }

        // 广告未加载，开始加载广告
        loadInterstitial(interstitial, callback);
    }

    /**
     * 加载全屏视频广告
     *
     * @param listener 广告监听器
     * @param fromLoadNext 为 true 时不上报广告请求事件
     */
    public final void loadVideoAd(ExpressAdListener listener, boolean fromLoadNext) {
        // load always passes false here, so every load or refresh request reports an adRequest
        // event.
        LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "loadVideoAd");
        // 未跳过时上报广告请求事件
        if (!fromLoadNext) {
            reportEvent(
                    "QFQFullScreenVideoAd",
                    "adRequest",
                    "");
        }
        // 将广告加载到缓存加载器
        cachedLoader.addListener(this, listener);
    }

    /**
     * 加载全屏视频广告实例
     *
     * <p>加载TopOn全屏视频广告，包含重试机制
     *
     * @param interstitial 全屏视频广告实例
     * @param callback 加载回调
     */
    public final void loadInterstitial(
            OfmInterstitial interstitial,
            AdCache.AdLoadCallback<OfmInterstitial> callback
    ) {
        // retryCount is an instance field, so starting a second load while the first is still
        // retrying resets the first one's count as well.
        LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "loadAdAsync: isLoad");
        // 初始化重试计数器
        retryCount = 0;
        // 设置广告监听器
        interstitial.setAdListener(
                new OfmInterstitialListener() {
                    /**
                     * 广告加载失败回调
                     *
                     * <p>实现重试机制：最多重试4次，使用指数退避策略
                     *
                     * @param ofmAdError TopOn错误信息
                     */
                    @Override
                    public void onInterstitialAdLoadFail(OfmAdError ofmAdError) {
                        // Up to four retries follow the first load, for five attempts in total,
                        // and the caller hears about a failure only after the last attempt.
                        LogUtils.debug(
                                "QfqAdLoader_TOPON_fullscreen",
                                "onAdLoadFailed:" + ofmAdError.getErrorMsg());

                        // 检查重试次数
                        if (retryCount >= 4) {
                            // 达到最大重试次数，关闭加载动画并返回错误
                            dismissLoadingOverlay();

                            // With a null callback, a final failure only dismisses the overlay,
                            // and the error is dropped.
                            if (callback != null) {
                                // 包装错误信息
                                String errMsg =
                                        String.format(
                                                "errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                                                ofmAdError.getErrorCode(),
                                                ofmAdError.getErrorMsg(),
                                                ofmAdError.getPlatformErrorCode(),
                                                ofmAdError.getPlatformErrorMsg());

                                // 12500 is the same code that onLoadFailed passes to the express
                                // listener, so callers see one code for full-screen load and play
                                // failures.
                                callback.onError(12500, errMsg);
                            }
                        } else {
                            // 重试加载广告
                            retryCount++;

                            // 计算延迟时间（指数退避）：2^retryCount 秒，最大64秒
                            long delay =
                                    TimeUnit.SECONDS.toMillis(
                                            (long) Math.pow(2, Math.min(6, retryCount)));

                            // 延迟后重新加载
                            new Handler()
                                    .postDelayed(
                                            new Runnable() {
                                                // Delay trace: retryCount 1 gives 2^1 = 2 s, 2 gives
                                                // 4 s, 3 gives 8 s and 4 gives 16 s, posted through
                                                // a Handler on the looper of the thread that
                                                // delivered the failure.
                                                @Override
                                                public void run() {
                                                    // The retry reloads the same interstitial, whose
                                                    // listener is still this one, so a further failure
                                                    // comes back to onInterstitialAdLoadFail with the
                                                    // updated count.
                                                    interstitial.load(null);
                                                }
                                            },
                                            delay);
                        }
                    }

                    /**
                     * 广告加载成功回调
                     *
                     * @param ofmAdInfo TopOn广告信息
                     */
                    @Override
                    public void onInterstitialAdLoaded(IFilledAdInfo ofmAdInfo) {
                        // A success after any retry also ends here, and retryCount keeps its last
                        // value until the next loadInterstitial call.
                        LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "onAdLoaded");

                        // 通知调用方加载成功
                        if (callback != null) {
                            callback.onSuccess(getConfig().getAdId(), interstitial);
                        }
                    }

                    // The load-time listener ignores show, click, close and video events;
                    // showVideo replaces it with the listener from createListener before the ad is
                    // shown.
                    @Override
                    public void onInterstitialAdClicked(IAdInfo ofmAdInfo) {}

                    @Override
                    public void onInterstitialAdShow(IAdInfo ofmAdInfo) {}

                    @Override
                    public void onInterstitialAdClose(IAdInfo ofmAdInfo) {}

                    @Override
                    public void onInterstitialAdVideoStart(IAdInfo ofmAdInfo) {}

                    @Override
                    public void onInterstitialAdVideoEnd(IAdInfo ofmAdInfo) {}

                    @Override
                    public void onInterstitialAdVideoError(OfmAdError ofmAdError) {}
                });

        // 开始加载广告
        interstitial.load(null);
    }

    // ==================== 功能实现 ====================

    /**
     * 判断广告是否已准备好
     *
     * @param ad 全屏视频广告实例
     * @return 广告是否准备好
     */
    @Override
    public boolean isReady(OfmInterstitial ad) {
        // AdCache calls this through AdListenerCallbacks to decide whether a cached interstitial
        // can still be shown.
        return ad.isAdReady();
    }

    /**
     * 展示广告
     *
     * <p>如果广告已准备好则直接展示，否则加载后展示
     *
     * @param ad 全屏视频广告实例
     * @param listener 广告监听器
     */
    @Override
    public void showVideo(OfmInterstitial ad, ExpressAdListener listener) {
        // 关闭加载动画
        dismissLoadingOverlay();

        // 检查广告是否已准备好
        if (ad != null && ad.isAdReady()) {
            // The load listener is swapped for the show listener before show(), so the impression,
            // click and close callbacks reach the caller's listener.
            LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "showAd: isReady");
            // 设置广告监听器
            ad.setAdListener(createListener(listener));
            // 展示广告
            ad.show(getActivity());
        } else {
            // A null or not-ready ad is not an error here: the listener goes back to cachedLoader
            // to wait for another ad, and the overlay is already dismissed.
            LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "showAd: isNotReady");
            // 将广告添加到加载队列
            cachedLoader.addListener(this, listener);
        }
    }

    // ==================== ExpressAdLoader 接口实现 ====================

    @Override
    public void setExpressListener(ExpressAdListener listener) {
        // Refreshes without resetting the cached loader, because isPreLoad is true.
        requestFreshAd(listener, true);
    }

    /**
     * The SDK message is wrapped as "code:<code>,message:<msg>", for example code 3 with "timeout"
     * gives "code:3,message:timeout", and the same text goes to the report and to the listener.
     */
    @Override
    public void onLoadFailed(int code, String msg, ExpressAdListener listener) {
        // 错误处理：关闭加载动画
        dismissLoadingOverlay();
        // 包装错误消息
        String errMsg = String.format("code:%d,message:%s", code, msg);
        reportEvent(
                "QFQFullScreenVideoAd",
                "onError",
                errMsg);
        if (listener != null) {
            listener.onError(12500, errMsg);
        }
    }

    /**
     * Both setExpressListener and this method always show the loading overlay, because showLoading
     * is passed as true.
     */
    public void requestFreshAd(ExpressAdListener listener, boolean isPreLoad) {
        // 重新请求广告
        load(listener, isPreLoad, true);
    }

    /**
     * The order matters: the overlay appears before the request is queued, and markLoaded runs
     * before loadVideoAd, so the new listener is added after the loader state is reset.
     */
    @Override
    public void load(ExpressAdListener listener, boolean isPreLoad, boolean showLoading) {
        // With showLoading true, the loading overlay is shown before loading.
        if (showLoading) {
            showLoadingOverlay();
        }
        if (!isPreLoad) {
            // The cached loader is reset only when isPreLoad is false.
            cachedLoader.markLoaded();
        }
        loadVideoAd(listener, false);
    }

    // ==================== 内部方法 ====================

    /**
     * 创建广告监听器
     *
     * @param listener 应用层广告监听器
     * @return TopOn广告监听器
     */
    public final OfmInterstitialListener createListener(ExpressAdListener listener) {
        // A new listener is built for each show, and each one captures that caller's
        // ExpressAdListener, so events from one display go only to its own caller.
        return new OfmInterstitialListener() {
            /**
             * 广告展示回调
             *
             * @param ofmAdInfo TopOn广告信息
             */
            @Override
            public void onInterstitialAdShow(IAdInfo ofmAdInfo) {
                // 更新事件上报信息
                PlatformInfo pInfoTopOn = buildOfmInfo(ofmAdInfo);
                // The builder is filled from this impression's network info before the onAdShow
                // event is reported; eeop gets the same ext value as extValue.
                reportBuilder
                        .platform(pInfoTopOn.getPlatform())
                        .codeId(pInfoTopOn.getPlatformId())
                        .extValue(pInfoTopOn.getExtValue())
                        .eeop(pInfoTopOn.getExtValue())
                        .eeopCodeId(pInfoTopOn.getEeopCodeId());
                // The revenue of the shown ad is recorded as the bidding eCPM, after conversion to
                // a string by AdSelector.scaleToString.
                reportBuilder.biddingEcpm(AdSelector.scaleToString(ofmAdInfo.getRevenue()));
                LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "platform: "+ pInfoTopOn.getPlatform()+"-------codeId:"+pInfoTopOn.getPlatformId()+"-------eeopCodeId:"+pInfoTopOn.getEeopCodeId());
                reportEvent(
                        "QFQFullScreenVideoAd",
                        "onAdShow",
                        "");
                // The revenue of each shown full-screen ad becomes the new eCPM threshold in
                // InteractiveAdCache.
                InteractiveAdCache.setEcpmThreshold(ofmAdInfo.getRevenue());
                // 记录广告展示
                AdSelector.recordShow(
                        pInfoTopOn.getEeopCodeId(),
                        pInfoTopOn.getPlatform(),
                        pInfoTopOn.getPlatformId());
                // After a show, the platform index for this channel and ad type moves on, and the
                // video counter for type 5 goes up.
                AdSelector.incrementPlatformIndex(getConfig().getChannel(), getConfig().getAdType());
                AdSelector.incrementVideoCount(5);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            /**
             * 广告被点击回调
             *
             * @param ofmAdInfo TopOn广告信息
             */
            @Override
            public void onInterstitialAdClicked(IAdInfo ofmAdInfo) {
                // The click is reported before the click count is recorded, so the event is sent
                // even when the click limit has been reached.
                reportEvent("QFQFullScreenVideoAd", "onAdClicked", "");
                LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "onAdClicked");
                PlatformInfo pInfoTopOn = buildOfmInfo(ofmAdInfo);
                // recordClick returns whether this code id and platform have reached their click
                // limit, and checkLimit acts on that result.
                boolean reached = AdSelector.recordClick(pInfoTopOn.getEeopCodeId(),pInfoTopOn.getPlatform(),pInfoTopOn.getPlatformId());
                checkLimit(reached, pInfoTopOn.getEeopCodeId(),pInfoTopOn.getPlatform());
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            /**
             * 广告关闭回调
             *
             * @param ofmAdInfo TopOn广告信息
             */
            @Override
            public void onInterstitialAdClose(IAdInfo ofmAdInfo) {
                // 关闭加载动画
                dismissLoadingOverlay();

                // 通知回调
                LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "onAdClose");
                reportEvent("QFQFullScreenVideoAd", "onAdClose", "");
                // The caller is told about the close before the cache preload below starts.
                if (listener != null) {
                    listener.onAdClose(getConfig().getAdId());
                }

                // 如果广告未加载过，进行预加载
                // Preloading happens only when the cached loader is not already loaded. Its result
                // is only logged.
                if (!cachedLoader.loaded) {
                    // The preload goes through cachedLoader.addPreloadRequest, the same path as an
                    // outside preload request.
                    setConfigCallback(
                            new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "preloadAd onSuccess: ");

                                }

                                @Override
                                public void onError(int errCode, String msg) {
                                    LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "preloadAd onError: " + errCode);

                                }
                            });
                }
            }

            /**
             * 视频播放开始回调
             *
             * @param ofmAdInfo TopOn广告信息
             */
            @Override
            public void onInterstitialAdVideoStart(IAdInfo ofmAdInfo) {}

            /**
             * 视频播放结束回调
             *
             * @param ofmAdInfo TopOn广告信息
             */
            @Override
            public void onInterstitialAdVideoEnd(IAdInfo ofmAdInfo) {}

            /**
             * 视频播放错误回调
             *
             * @param ofmAdError TopOn错误信息
             */
            @Override
            public void onInterstitialAdVideoError(OfmAdError ofmAdError) {
                // The message uses the same four-field format as a load failure in
                // loadInterstitial.
                String errMsg =
                        String.format(
                                "errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                                ofmAdError.getErrorCode(),
                                ofmAdError.getErrorMsg(),
                                ofmAdError.getPlatformErrorCode(),
                                ofmAdError.getPlatformErrorMsg());
                LogUtils.debug("QfqAdLoader_TOPON_fullscreen", "msg:"+errMsg);
                // Goes through onLoadFailed, so the loading overlay is dismissed and "onError" is
                // reported. The listener's message is wrapped twice, as
                // "code:12500,message:errCode:...".
                onLoadFailed(12500, errMsg, listener);
            }

            // Load callbacks are left empty because this listener is only attached in showVideo,
            // after the ad is already ready.
            @Override
            public void onInterstitialAdLoadFail(OfmAdError ofmAdError) {}

            @Override
            public void onInterstitialAdLoaded(IFilledAdInfo ofmAdInfo) {}
        };
    }
}
