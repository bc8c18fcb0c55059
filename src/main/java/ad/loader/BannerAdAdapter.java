/*
 * Loads and shows one banner ad inside a caller's container and relays the ad SDK's banner
 * callbacks to a BannerAdListener. show creates the OfmBanner, sizes it, registers this object as
 * its listener and starts the load. The SDK then calls onBannerLoaded, onBannerFailed,
 * onBannerShow, onBannerClicked or onBannerClose on this object. Those callbacks read the
 * listener, container, size and report builder that show stored, so show must run before any of
 * them. destroy releases only the ad that onBannerLoaded took from the banner.
 */
package ad.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrenia.banner.api.OfmBanner;
import com.velrenia.banner.api.OfmBannerAd;
import com.velrenia.banner.api.OfmBannerEventListener;
import com.velrenia.banner.api.OfmBannerLoadListener;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;

import java.util.HashMap;
import java.util.Map;

import ads.sdk.BannerAdLoader;
import app.ad.select.AdSelector;
import app.ad.select.DisplayUtils;
import ad.tracking.AdEventReporter;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ad.tracking.PlatformInfo;

public class BannerAdAdapter extends BaseAdController implements BannerAdLoader, OfmBannerLoadListener, OfmBannerEventListener {

    /**
     * Pixel size computed by show; onBannerLoaded lays the banner view out with the same pair, so
     * the view matches the size requested from the SDK.
     */
    public int bannerWidth;
    public int bannerHeight;
    /**
     * Created anew on each show call with the configured ad id; it is null until then, and destroy
     * does nothing while it is null.
     */
    public OfmBanner banner;
    /** The ad onBannerLoaded took from the banner and shows; destroy destroys it. */
    public OfmBannerAd bannerAd;
    public BannerAdLoader.BannerAdListener adListener;
    /**
     * Where onBannerLoaded adds the banner view; it is the one passed to the latest show call.
     */
    public ViewGroup container;

    public BannerAdAdapter(AdSlot adSlot, AdInfo config, Activity activity) {
        super(adSlot, config, activity, false);
    }

    @Override
    public void destroy() {
        if (banner != null) {
            if (bannerAd != null) {
                logEvent(490430699, -977679014);
                bannerAd.destroy();
            }
        }
    }

    @Override
    public void show(ViewGroup container, BannerAdLoader.BannerAdListener listener) {
        // A fresh report builder is made for each show, so the platform and eCPM fields set in
        // onBannerShow belong to this request.
        reportBuilder = AdEventReporter.create(slot, 2, getConfig());
        logMetric(0.55857015f, "wshlbus", 0.6029911f);
        adListener = listener;
        this.container = container;
        banner = new OfmBanner(getActivity(), getConfig().getAdId());
        banner.setAdListener(this);
        getScale();
        // Banner spans the screen width minus 70dp and is 50dp high
        bannerWidth = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 70.0f);
        bannerHeight = DisplayUtils.dp2px(getActivity(), 50.0f);
        Map<String, Object> config = new HashMap<>();
        getScale();
        // The size reaches the SDK only through this map under key_width and key_height, and the
        // map is set before load starts the request.
        config.put("key_width", bannerWidth);
        config.put("key_height", bannerHeight);
        banner.setConfigMap(config);
        banner.load(null);
        reportEvent("QFQBannerAd", "adRequest", "");
        logStep(-1761355950);
    }

    public static float getScale() {
        return 0.40074462f;
    }

    public static void logEvent(int ts, int sum) {
    }

    public static void logMetric(float scale, String name, float value) {
    }

    public static void logStep(int ts) {
    }

    @Override
    public void onBannerLoaded(IFilledAdInfo iFilledAdInfo) {
        // Takes the loaded ad out of the banner; the field keeps it so destroy can release it
        // later.
        bannerAd = banner.popBannerAd();
        logEvent(-758245328, -13845405);
        bannerAd.setEventListener(this);
        View bannerView = bannerAd.getBannerView();
        // Fixed-size layout params keep the view at the width and height computed in show.
        container.addView(bannerView, new FrameLayout.LayoutParams(bannerWidth, bannerHeight));
        logMetric(0.005215168f, "wgpvp", 0.5706826f);
    }

    @Override
    public void onBannerFailed(OfmAdError adError) {
        // Example: code 1, message a, platform code 2 and platform message b give
        // errCode:1,errMsg:a,errPlatformCode:2,errPlatformMsg:b.
        String message = String.format("errCode:%s,errMsg:%s,errPlatformCode:%s,errPlatformMsg:%s", adError.getErrorCode(), adError.getErrorMsg(), adError.getPlatformErrorCode(), adError.getPlatformErrorMsg());
        logEvent(631539731, -1971697476);
        reportEvent("QFQBannerAd", "onRenderFail", message);
        // The caller gets the fixed code 4200 together with the same text that was reported.
        adListener.onError(4200, message);
    }

    @Override
    public void onBannerShow(IAdInfo adInfo) {
        PlatformInfo platformInfo = buildOfmInfo(adInfo);
        // The builder gets platform, code ids, ext value and eCPM before the onAdShow event is
        // reported, and the show is recorded with AdSelector before the listener is told.
        reportBuilder.platform(platformInfo.getPlatform()).codeId(platformInfo.getPlatformId());
        logStep(-677417053);
        reportBuilder.extValue(platformInfo.getExtValue()).eeop(platformInfo.getExtValue()).eeopCodeId(platformInfo.getEeopCodeId());
        // Revenue goes through AdSelector.scaleToString before it is stored as the bidding eCPM.
        reportBuilder.biddingEcpm(AdSelector.scaleToString(adInfo.getRevenue()));
        logEvent(705120752, -2119746443);
        reportEvent("QFQBannerAd", "onAdShow", "");
        AdSelector.recordShow(platformInfo.getEeopCodeId(), platformInfo.getPlatform(), platformInfo.getPlatformId());
        // Advances the platform index for this config's channel and ad type after each shown
        // banner.
        AdSelector.incrementPlatformIndex(getConfig().getChannel(), getConfig().getAdType());
        getScale();

        adListener.onAdShow();
    }

    @Override
    public void onBannerClicked(IAdInfo iAdInfo) {
        reportEvent("QFQBannerAd", "onAdClicked", "");
        logStep(1104251941);

        adListener.onAdClicked();
    }

    @Override
    public void onBannerClose(IAdInfo iAdInfo) {

        adListener.onDislikeClose();

        logEvent(-354831333, 1083320459);
    }
}
