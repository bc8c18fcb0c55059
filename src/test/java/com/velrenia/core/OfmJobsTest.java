package com.velrenia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrenia.banner.api.OfmBanner;
import com.velrenia.banner.api.OfmBannerAd;
import com.velrenia.banner.api.OfmBannerEventListener;
import com.velrenia.banner.api.OfmBannerLoadListener;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.nativead.api.OfmFeedInfo;
import com.velrenia.nativead.api.OfmNative;
import com.velrenia.nativead.api.OfmNativeAd;
import com.velrenia.nativead.api.OfmNativeAdRender;
import com.velrenia.nativead.api.OfmNativeEventListener;
import com.velrenia.nativead.api.OfmNativeLoadListener;
import com.velrenia.rewardvideo.api.OfmRewardVideo;
import com.velrenia.rewardvideo.api.OfmRewardVideoListener;
import com.velrenia.splash.api.OfmSplash;
import com.velrenia.splash.api.OfmSplashListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The OFM jobs through the MAX and TopOn adapters that the config names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfmJobsTest {
    private static final String PKG = "com.velrenia.ofm_mediation_adapter.";
    private final OfmTestServer server = new OfmTestServer();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server.start("{\"network_key\":4,\"network_name\":\"max\",\"init_adapter\":\"" + PKG + "max.MaxOfmInitManager\","
                + "\"init_params\":{\"sdk_key\":\"k\"},\"show_mode\":{\"1\":\"1\"},"
                + "\"adapters\":{\"0\":\"" + PKG + "topon.TopOnOfmNativeAdapter\",\"1\":\"" + PKG + "max.MaxOfmRewardedVideoAdapter\","
                + "\"2\":\"" + PKG + "max.MaxOfmBannerAdapter\",\"4\":\"" + PKG + "topon.TopOnOfmSplashAdapter\"},"
                + "\"units\":{\"r1\":{\"params\":{\"plid\":\"max_reward_1\"}},\"b1\":{\"params\":{\"plid\":\"max_banner_1\"}},"
                + "\"n1\":{\"params\":{\"plid\":\"topon_native_1\"}},\"s1\":{\"params\":{\"plid\":\"topon_splash_1\"}}},"
                + "\"report\":{\"switch\":1}}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitForEvent(final String event) throws Exception {
        OfmTestServer.waitFor(() -> events.contains(event));
    }

    @Test
    public void rewardVideoRewardsTheUser() throws Exception {
        OfmRewardVideo ad = new OfmRewardVideo(activity, "r1");
        ad.setAdListener(new OfmRewardVideoListener() {
            public void onRewardedVideoAdLoaded(IFilledAdInfo adInfo) { events.add("loaded"); }
            public void onRewardedVideoAdFailed(OfmAdError e) { events.add("failed " + e); }
            public void onRewardedVideoAdPlayStart(IAdInfo adInfo) { events.add("start"); }
            public void onRewardedVideoAdPlayEnd(IAdInfo adInfo) { events.add("end"); }
            public void onRewardedVideoAdPlayFailed(OfmAdError e) { events.add("playFailed"); }
            public void onRewardedVideoAdClosed(IAdInfo adInfo) { events.add("closed"); }
            public void onRewardedVideoAdPlayClicked(IAdInfo adInfo) { events.add("click"); }
            public void onReward(IAdInfo adInfo) { events.add("reward " + adInfo.getOfmPlacementId()); }
        });
        ad.load(null);
        waitForEvent("loaded");
        assertTrue(ad.isAdReady());
        ad.show(activity);
        waitForEvent("closed");
        assertEquals("[loaded, start, end, reward r1, closed]", events.toString());
    }

    @Test
    public void bannerViewIsShownInItsContainer() throws Exception {
        final OfmBanner banner = new OfmBanner(activity, "b1");
        banner.setAdListener(new OfmBannerLoadListener() {
            public void onBannerLoaded(IFilledAdInfo adInfo) { events.add("loaded"); }
            public void onBannerFailed(OfmAdError e) { events.add("failed " + e); }
        });
        banner.load(null);
        waitForEvent("loaded");
        OfmBannerAd bannerAd = banner.popBannerAd();
        bannerAd.setEventListener(new OfmBannerEventListener() {
            public void onBannerShow(IAdInfo adInfo) { events.add("show"); }
            public void onBannerClicked(IAdInfo adInfo) { events.add("click"); }
            public void onBannerClose(IAdInfo adInfo) { events.add("close"); }
        });
        View view = bannerAd.getBannerView();
        container.addView(view);
        waitForEvent("show");
        view.performClick();
        waitForEvent("click");
    }

    @Test
    public void nativeAdIsRenderedAndReportsImpressionAndClick() throws Exception {
        OfmNative loader = new OfmNative(activity, "n1");
        final List<OfmNativeAd> loaded = new ArrayList<>();
        loader.setAdListener(new OfmNativeLoadListener() {
            public void onNativeLoaded(OfmNativeAd nativeAd, IFilledAdInfo adInfo) { loaded.add(nativeAd); }
            public void onNativeFailed(OfmAdError e) { events.add("failed " + e); }
        });
        loader.load(null);
        OfmTestServer.waitFor(() -> !loaded.isEmpty());
        OfmNativeAd nativeAd = loaded.get(0);
        nativeAd.setEventListener(new OfmNativeEventListener() {
            public void onAdImpressed(IAdInfo adInfo) { events.add("impressed"); }
            public void onAdClicked(IAdInfo adInfo) { events.add("clicked"); }
            public void onAdVideoStart() { }
            public void onAdVideoEnd() { }
            public void onAdVideoProgress(int progress) { }
        });
        final TextView title = new TextView(activity);
        View view = nativeAd.renderWithView(activity, new OfmNativeAdRender() {
            public View createView(Context context) {
                setClickViews(Collections.<View>singletonList(title));
                return title;
            }

            public void renderAdView(View view, OfmFeedInfo ad) {
                ((TextView) view).setText("ad " + ad.getTitle());
            }
        });
        assertEquals("ad null", title.getText().toString());
        container.addView(view);
        waitForEvent("impressed");
        title.performClick();
        waitForEvent("clicked");
    }

    @Test
    public void splashLoadsAndShowsIntoItsContainer() throws Exception {
        OfmSplash splash = new OfmSplash(activity, "s1", new OfmSplashListener() {
            public void onAdLoaded(boolean isTimeout, IFilledAdInfo adInfo) { events.add("loaded " + isTimeout); }
            public void onNoAdError(OfmAdError e) { events.add("failed " + e); }
            public void onAdLoadTimeout() { events.add("timeout"); }
            public void onAdShow(IAdInfo adInfo) { events.add("show"); }
            public void onAdClick(IAdInfo adInfo) { events.add("click"); }
            public void onAdDismiss(IAdInfo adInfo) { events.add("dismiss"); }
        });
        splash.load(null);
        waitForEvent("loaded false");
        assertTrue(splash.checkAdStatus().isReady());
        splash.show(activity, container);
        waitForEvent("dismiss");
        assertEquals("[loaded false, show, dismiss]", events.toString());
        assertFalse(splash.checkAdStatus().isReady());
    }
}
