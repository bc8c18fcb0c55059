/*
 * Places an AppLovin MAX banner in a caller's container and passes MAX's view callbacks on to a
 * BannerAdListener, reporting each event as it goes. show must run first, because it creates the
 * reporter, stores the listener and builds adView, and every callback uses them. When the ad is
 * displayed, platform details taken from the ad fill the report and are recorded with AdSelector
 * before the listener hears onAdShow. destroy releases the view created by show.
 */
package ad.loader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import ads.sdk.BannerAdLoader;
import ad.tracking.AdEventReporter;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ad.tracking.PlatformInfo;
import app.ad.select.AdSelector;

public class MaxBannerLoader extends BaseAdController implements BannerAdLoader, MaxAdViewAdListener {

    /**
     * Stays null until show runs, which is why destroy checks it before use.
     */
    public MaxAdView adView;
    public BannerAdListener listener;

    public MaxBannerLoader(AdSlot slot, AdInfo adInfo, Activity activity) {
        super(slot, adInfo, activity, false);
        junkDouble(0.9902935936149181);
    }

    @Override
    public void show(ViewGroup container, BannerAdListener listener) {
        // A new reporter of type 2 is built on each show, so platform fields from an earlier show
        // do not carry over.
        reportBuilder = AdEventReporter.create(slot, 2, getConfig());
        junkDouble(0.177808946698789);
        this.listener = listener;
        adView = new MaxAdView(getConfig().getAdId(), getActivity());
        adView.setListener(this);
        boolean isTablet = AppLovinSdkUtils.isTablet(getActivity());
        junkDouble(0.902494534462379);
        // Tablets get a 90 dp banner and phones 50 dp, converted to pixels; for example, 50 dp at
        // a screen density of 2 gives 100 px, and the width fills the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(getActivity(), isTablet ? 90 : 50);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        container.addView(adView);
        // Loading starts only after the listener is set and the view is attached, so load and
        // display callbacks reach this object.
        adView.loadAd();
        reportEvent("QFQBannerAd", "adRequest", "");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        PlatformInfo platformInfo = buildMaxInfo(ad);
        // The builder is filled before the onAdShow event at the end of this method is reported,
        // so that event carries the platform, code id, ext value and revenue.
        reportBuilder.platform(platformInfo.getPlatform()).codeId(platformInfo.getPlatformId());
        junkVoid(3542679243008720362L, 1120947156, 1510426561736781274L);
        reportBuilder.extValue(platformInfo.getExtValue()).eeop(platformInfo.getExtValue()).eeopCodeId(platformInfo.getEeopCodeId());
        reportBuilder.biddingEcpm(AdSelector.scaleToString(ad.getRevenue()));
        junkFloatValue(2322876313907909656L, -357959905, 3681180927253375221L, 0.9181954849419529);
        reportEvent("QFQBannerAd", "onAdShow", "");
        AdSelector.recordShow(platformInfo.getEeopCodeId(), platformInfo.getPlatform(), platformInfo.getPlatformId());
        // Each display moves the platform index forward for this channel and ad type in
        // AdSelector.
        AdSelector.incrementPlatformIndex(getConfig().getChannel(), getConfig().getAdType());
        junkId();
        listener.onAdShow();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Hiding the banner is passed to the listener as a dislike close.
        listener.onDislikeClose();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        reportEvent("QFQBannerAd", "onAdClicked", "");
        junkId();
        listener.onAdClicked();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The MAX code and message are packed into one string, such as "code:-1,message:x",
        // because the listener receives the fixed code 7200 on every failure.
        String msg = String.format("code:%d,message:%s", error.getCode(), error.getMessage());
        reportEvent("QFQBannerAd", "onRenderFail", msg);
        junkVoid(-74268938245767345L, -1293784682, -2643719757832006183L);
        listener.onError(7200, msg);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        String msg = String.format("code:%d,message:%s", error.getCode(), error.getMessage());
        junkVoid(8140338194541287182L, -938968473, -6347655549498113676L);
        reportEvent("QFQBannerAd", "onRenderFail", msg);
        listener.onError(7200, msg);
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void destroy() {
        // Guards the case where destroy is called before show has created the view.
        if (adView != null) {
            junkDouble(0.07483390084341679);
            adView.destroy();
        }
    }

    // The helpers below only return constants; their results are never used.

    public static String junkId() {
        return "snsyikamd";
    }

    public static double junkDouble(double d) {
        return 0.3152471647084766d;
    }

    public static void junkVoid(long j, int i, long j2) {
    }

    public static float junkFloatValue(long j, int i, long j2, double d) {
        return 0.20296943f;
    }
}
