/*
 * Loads one native feed ad when show is called, renders it into the caller's container, and
 * reports its impression and click events. show stores the callback and container, sets the size
 * (from the slot, or 300×250 dp when unset), and starts loading with this object as the load
 * listener. onNativeLoaded then registers this object as the ad's event listener and renders the
 * ad. onNativeFailed, onAdImpressed and onAdClicked all use the stored callback, so show must run
 * before any SDK callback arrives. destroyAd releases the loaded ad, if there is one.
 */
package ad.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.nativead.api.OfmNative;
import com.velrenia.nativead.api.OfmNativeAd;
import com.velrenia.nativead.api.OfmNativeEventListener;
import com.velrenia.nativead.api.OfmNativeLoadListener;

import java.util.HashMap;
import java.util.Map;

import ads.sdk.SplashAdLoader;
import app.ad.select.AdSelector;
import app.ad.select.DisplayUtils;
import app.ad.select.LogUtils;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ad.tracking.AdEventReporter;
import ad.tracking.PlatformInfo;

/**
 * TopOn 原生信息流广告控制器
 *
 * <p>原生信息流广告加载器，负责TopOn平台的原生信息流广告加载、渲染和展示
 */
public class TopOnNativeFeedAd extends BaseAdController
        implements SplashAdLoader, OfmNativeLoadListener, OfmNativeEventListener {

    /** 开屏广告监听器 */
    public SplashAdLoader.SplashAdListener callback;

    /** 广告渲染容器 */
    public ViewGroup container;

    /** 广告宽度 */
    public int adWidth;

    /** 原生广告加载器 */
    public OfmNative nativeLoader;

    /** 原生广告对象 */
    public OfmNativeAd nativeAd;

    /** 广告高度 */
    public int adHeight;

    /**
     * 构造函数
     *
     * @param slot 广告位信息
     * @param config 广告配置
     * @param activity Activity上下文
     */
    public TopOnNativeFeedAd(AdSlot slot, AdInfo config, Activity activity) {
        // Event type 0 marks these reports as feed ads, as opposed to type 5 used by the
        // full-screen controller.
        super(slot, config, activity, false);
        // 初始化事件上报构建器：0表示信息流广告类型
        reportBuilder = AdEventReporter.create(slot, 0, getConfig());
    }

    // ==================== 广告展示相关 ====================

    @Override
    public void show(ViewGroup container, @NonNull SplashAdListener callback) {
        // The request is reported before any SDK call, so it counts even when loading later fails.
        reportEvent("QFQFeedAd", "adRequest", "");
        // The callback and container are kept in fields because the SDK delivers results later,
        // and calling show again replaces them.
        this.callback = callback;
        this.container = container;
        // 创建原生广告加载器
        nativeLoader = new OfmNative(getActivity(), getConfig().getAdId());
        OfmNative.entryAdScenario(getConfig().getAdId());
        // 设置加载监听器
        nativeLoader.setAdListener(this);
        // 设置广告尺寸
        adWidth = slot.getAdWidth();
        // Slot sizes are used as pixels, and zero or negative values are replaced by 300 dp and
        // 250 dp, converted by DisplayUtils.dp2px.
        adHeight = slot.getAdHeight();
        // 如果宽度未设置，使用默认宽度300dp
        if (adWidth <= 0) {
            adWidth = DisplayUtils.dp2px(getActivity(), 300);
        }
        // 如果高度未设置，使用默认高度250dp
        if (adHeight <= 0) {
            adHeight = DisplayUtils.dp2px(getActivity(), 250);
        }
        // 设置广告尺寸参数
        Map<String, Object> params = new HashMap<>();
        // The final pixel size goes to the SDK before load, and renderAd applies the same size to
        // the rendered view.
        params.put("key_width", adWidth);
        params.put("key_height", adHeight);
        nativeLoader.setConfigMap(params);
        // 加载原生广告
        nativeLoader.load(null);
    }

    /**
     * This does nothing if no ad has loaded yet, and it does not clear the nativeAd field.
     */
    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            // 销毁原生广告对象
            nativeAd.onDestroy();
        }
    }

    // ==================== 内部方法 ====================

    /**
     * 渲染原生广告
     *
     * <p>将原生广告渲染到容器中
     */
    public final void renderAd() {
        // 创建自定义渲染器
        View adView = nativeAd.renderWithView(getActivity(), new NativeAdRenderer(getActivity()));
        // 清空容器并添加广告视图
        container.removeAllViews();
        // 设置广告视图布局参数
        adView.setLayoutParams(new FrameLayout.LayoutParams(adWidth, adHeight));
        // renderAd clears the container, then adds the view rendered by NativeAdRenderer with
        // FrameLayout params of adWidth by adHeight; it needs nativeAd and the container set by
        // show.
        container.addView(adView);
    }

    // ==================== 监听器回调 ====================

    @Override
    public void onNativeLoaded(OfmNativeAd ofmNativeAd, IFilledAdInfo ofmAdInfo) {
        // 保存广告对象
        nativeAd = ofmNativeAd;
        // The show, click and video events come through this object's listener methods.
        nativeAd.setEventListener(this);
        // 渲染广告
        renderAd();
    }

    /**
     * Load failures are not retried here, unlike the full-screen loader; they go straight to the
     * callback.
     */
    @Override
    public void onNativeFailed(OfmAdError ofmAdError) {
        // 包装错误信息
        String errMsg =
                String.format(
                        "errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s",
                        ofmAdError.getErrorCode(),
                        ofmAdError.getErrorMsg(),
                        ofmAdError.getPlatformErrorCode(),
                        ofmAdError.getPlatformErrorMsg());
        // The code 12000 is used for feed load failures, while the full-screen controller uses
        // 12500.
        callback.onError(12000, errMsg);
    }

    /**
     * The impression path matches the full-screen show handler but skips the eCPM threshold and
     * the video count.
     */
    @Override
    public void onAdImpressed(IAdInfo ofmAdInfo) {
        // 更新事件上报信息
        PlatformInfo pInfoTopOn = buildOfmInfo(ofmAdInfo);
        reportBuilder
                .platform(pInfoTopOn.getPlatform())
                .codeId(pInfoTopOn.getPlatformId())
                .extValue(pInfoTopOn.getExtValue())
                .eeop(pInfoTopOn.getExtValue())
                .eeopCodeId(pInfoTopOn.getEeopCodeId());
        reportBuilder.biddingEcpm(AdSelector.scaleToString(ofmAdInfo.getRevenue()));
        LogUtils.debug("QfqAdLoader_TOPON_Feed", "platform: "+ pInfoTopOn.getPlatform()+"-------codeId:"+pInfoTopOn.getPlatformId()+"-------eeopCodeId:"+pInfoTopOn.getEeopCodeId());
        reportEvent("QFQFeedAd", "onAdShow", "");
        // 记录广告展示
        AdSelector.recordShow(pInfoTopOn.getEeopCodeId(),pInfoTopOn.getPlatform(),pInfoTopOn.getPlatformId());
        AdSelector.incrementPlatformIndex(getConfig().getChannel(), getConfig().getAdType());
        // The callback is called without a null check, so it relies on show having stored a
        // callback first.
        callback.onAdShow();
    }

    /**
     * A click is only reported and forwarded; unlike the full-screen controller, no click count or
     * limit check is recorded.
     */
    @Override
    public void onAdClicked(IAdInfo ofmAdInfo) {
        reportEvent("QFQFeedAd", "onAdClicked", "");
        callback.onAdClicked();
    }

    // ==================== 视频广告事件（未使用） ====================

    /**
     * 视频开始播放回调
     *
     * <p>不处理此事件
     */
    @Override
    public void onAdVideoStart() {
    }

    /**
     * 视频播放进度回调
     *
     * <p>不处理此事件
     *
     * @param progress 播放进度
     */
    @Override
    public void onAdVideoProgress(int progress) {
    }

    /**
     * 视频播放结束回调
     *
     * <p>不处理此事件
     */
    @Override
    public void onAdVideoEnd() {
    }
}
