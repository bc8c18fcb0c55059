/*
 * Runs each TopOn custom adapter the way the mediation calls it, against a local RoulaxAdServer.
 * The formats are reward video, interstitial, banner, native and splash. setUp points
 * Const.baseUrl at the server, sets up RContextProvider and resumes a plain Activity as the front
 * screen. Adapters come from RoulaxTestSupport.adapter with a listener that appends each callback
 * name, and each error code, to heard. Tests assert the full callback order, and some also count
 * event reports sent to v1/event and init requests sent to v1/init.
 */
package com.alrebex;

import static com.alrebex.RoulaxTestSupport.await;
import static com.alrebex.RoulaxTestSupport.find;
import static com.alrebex.RoulaxTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrebex.adapter.topon.RoulaxInitManager;
import com.alrebex.cache.database.repository.RewardVideoRepository;
import com.alrebex.reward.RXRewardVideoActivity;
import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.RoulaxAdServer;

/** Each adapter as TopOn calls it, in front of an activity that was resumed before the load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoulaxAdapterTest {
    private RoulaxAdServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callback names in the order heard, shared by every adapter and listener in one test.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity front;

    @Before
    public void setUp() throws Exception {
        server = RoulaxAdServer.start(0);
        Const.baseUrl = server.baseUrl();
        Robolectric.setupContentProvider(RContextProvider.class); // as Android does at process start
        front = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * These are the network parameters the mediation passes to the adapters. The bid floor arrives
     * as the string 1.5.
     */
    private static Map<String, Object> params(String unitId) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", "app-test");
        params.put("unit_id", unitId);
        params.put("bid_floor", "1.5");
        return params;
    }

    /** Makes the format's adapter and loads through it until its load listener hears. */
    private <T extends ATBaseAdAdapter> T load(String format, Map<String, Object> params) throws Exception {
        // The size is taken before the load, and any new entry ends the wait. A load therefore
        // returns on either the cache-loaded or the error callback.
        T adapter = RoulaxTestSupport.adapter(format, heard);
        int before = heard.size();
        adapter.loadCustomNetworkAd(context, params, null);
        await(() -> heard.size() > before);
        return adapter;
    }

    @Test
    public void rewardVideoAdapterBidsThenLoadsThePayloadOnceAndShows() throws Exception {
        // The one-element array lets the lambda store the bidding result.
        ATBiddingResult[] bid = {null};
        RoulaxTestSupport.adapter("RewardVideo", heard).startBiddingRequest(context, params("rv-bid"), null, result -> bid[0] = result);
        await(() -> bid[0] != null);
        assertTrue(bid[0].errorMsg, bid[0].isSuccess);
        // The bid price is the price of the offer that bidding stored under the unit.
        assertEquals(RewardVideoRepository.INSTANCE.getRewardVideoByUnitId("rv-bid").getPrice(), bid[0].price, 1e-9);

        Map<String, Object> won = params("rv-bid");
        // The winning bid's token goes in as payload, so the load takes the offer bidding already
        // fetched.
        won.put("payload", bid[0].token);
        CustomRewardVideoAdapter adapter = load("RewardVideo", won);
        assertTrue(adapter.isAdReady());
        // A null activity is passed, and the player is started as RXRewardVideoActivity with the
        // unit id as its extra.
        adapter.show(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RXRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("rv-bid", started.getStringExtra("unit_id"));

        load("RewardVideo", won); // the token was claimed: nothing is left under it
        // The second load adds exactly one entry, error code 1003.
        assertEquals(List.of("onAdCacheLoaded", "onAdLoadError 1003"), heard);
    }

    @Test
    public void interstitialShowsOverTheActivityInFrontAndReportsAsANonRewardVideo() throws Exception {
        CustomInterstitialAdapter adapter = load("Interstitial", params("inter"));
        adapter.show(front);
        await(() -> heard.contains("onInterstitialAdShow"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is built on the front activity, not on the application context.
        assertSame(front, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // A tap on the dialog body reports a click, and the ImageView is the close control.
        tap(dialog.getWindow().getDecorView());
        find(dialog.getWindow().getDecorView(), ImageView.class).performClick();
        assertEquals(List.of("onAdCacheLoaded", "onInterstitialAdShow", "onInterstitialAdClicked", "onInterstitialAdClose"), heard);
        // Reports are sent asynchronously, so each one is awaited. Each is counted once, under the
        // rx_inter event names.
        for (String event : List.of("rx_inter_showsuccess", "rx_inter_click", "rx_inter_close")) {
            await(() -> server.requests("v1/event " + event) == 1);
        }
    }

    @Test
    public void bannerViewShowsClicksAndCloses() throws Exception {
        CustomBannerAdapter adapter = load("Banner", params("banner"));
        // Putting the banner view on screen is what leads to onBannerAdShow.
        front.setContentView(adapter.getBannerView());
        await(() -> heard.contains("onBannerAdShow"));
        tap(adapter.getBannerView());
        find(adapter.getBannerView(), ImageView.class).performClick();
        assertEquals(List.of("onAdCacheLoaded", "onBannerAdShow", "onBannerAdClicked", "onBannerAdClose"), heard);
    }

    @Test
    public void nativeAdIsAnExpressViewThatShowsClicksAndCloses() throws Exception {
        CustomNativeAdapter adapter = RoulaxTestSupport.adapter("Native", heard);
        CustomNativeAd[] ad = {null};
        // This listener replaces the adapter's, so the test captures the CustomNativeAd that
        // onAdCacheLoaded delivers.
        adapter.mLoadListener = new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded(Object... ads) {
                ad[0] = (CustomNativeAd) ads[0];
            }

            @Override
            public void onAdLoadError(String code, String message) {
                heard.add(code);
            }
        };
        adapter.loadCustomNetworkAd(context, params("native"), null);
        await(() -> ad[0] != null);
        // The event listener is set only after load, so heard holds native events only.
        ad[0].setEventListener(RoulaxTestSupport.recorder(CustomNativeAd.EventListener.class, heard));
        View view = ad[0].getAdMediaView();
        front.setContentView(view);
        // Attaching the media view to the front activity triggers the impression.
        await(() -> heard.contains("onAdImpressed"));
        tap(view);
        // The ImageView is the dislike control, and it is reported as onAdDislikeClick, not as a
        // close.
        find(view, ImageView.class).performClick();
        assertEquals(List.of("onAdImpressed", "onAdClicked", "onAdDislikeClick"), heard);
    }

    @Test
    public void splashShowsInItsContainerAndDismissesItselfAfterFiveSeconds() throws Exception {
        CustomSplashAdapter adapter = load("Splash", params("splash"));
        FrameLayout container = new FrameLayout(front);
        front.setContentView(container);
        adapter.show(front, container);
        // Five seconds of looper time lets the splash dismiss itself, and it removes its view from
        // the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("onAdCacheLoaded", "onSplashAdShow", "onSplashAdDismiss"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashWithNoContainerToShowInDismisses() throws Exception {
        // The explicit type argument is needed to call show on the generic result. A null
        // container gives onSplashAdDismiss with no onSplashAdShow.
        this.<CustomSplashAdapter>load("Splash", params("splash-nowhere")).show(front, null);
        assertEquals(List.of("onAdCacheLoaded", "onSplashAdDismiss"), heard);
    }

    @Test
    public void aBadOrAnEmptyAnswerOfTheAdServerFailsTheLoad() throws Exception {
        RoulaxTestSupport.initSdk();
        // The server answers this unit with no offers, which the load reports as NO_FILL.
        server.withoutOffers("banner-none");
        load("Banner", params("banner-none"));
        // A base URL under down/ gives answers that the load reports as NETWORK_ERROR.
        Const.baseUrl = server.baseUrl() + "down/";
        load("Banner", params("banner-down"));
        assertEquals(List.of("onAdLoadError " + RXError.NO_FILL.getCode(), "onAdLoadError " + RXError.NETWORK_ERROR.getCode()), heard);
    }

    @Test
    public void concurrentInitsMakeOneSdkInitAndAllHearIt() throws Exception {
        Field initialized = RXSDK.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The static initialized flag is reset through reflection, so the SDK must initialize
        // again.
        initialized.setBoolean(null, false);
        // Two listeners register back to back. Both hear success in registration order, while the
        // server sees a single v1/init request.
        for (String name : new String[] {"a", "b"}) {
            RoulaxInitManager.INSTANCE.init("app-test", new RXSDK.RXSDKInitListener() {
                @Override
                public void onSDKInitSuccess() {
                    heard.add(name);
                }

                @Override
                public void onSDKInitFailure(RXError error) {
                    heard.add(name + " failed");
                }
            });
        }
        await(() -> heard.size() == 2);
        assertEquals(List.of("a", "b"), heard);
        assertEquals(1, server.requests("v1/init"));
        assertTrue(RXSDK.INSTANCE.isInitialized());
    }
}
