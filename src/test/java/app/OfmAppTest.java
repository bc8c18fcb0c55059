/*
 * Drives the app's ad loaders through the OFM layer under Robolectric, with the local game server
 * running and standard output captured in a buffer. Most tests either rewrite the kept ad config
 * so a position prefers topon_un or use the codes the config already routes there, call the
 * game-facing activity methods, then poll with waitFor for messages sent to the game and for
 * request lines the server printed. Order in setup matters: output is redirected before the server
 * starts, so every printed request lands in the buffer, and each test begins only after the ad
 * manager reports it is initialized. The splash test skips the app's loaders and uses the OFM
 * splash API directly, checking its report endpoint.
 */
package app;

import static app.TestApp.sent;
import static app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.splash.api.OfmSplash;
import com.velrenia.splash.api.OfmSplashListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ad.tracking.AdConfigResponse;
import app.main.R;
import app.qfq.manager.QfqAdManager;
import server.GameServer;

/** The topon_un channel: the app's loaders through the OFM layer and the adapters its config names. */
@RunWith(RobolectricTestRunner.class)
public class OfmAppTest {
    /**
     * Kept so stop can put the real console back; otherwise later test classes would print into
     * this instance's buffer.
     */
    private final PrintStream console = System.out;
    /**
     * Grows for the whole test and is never cleared; serverGot rescans all of it on each poll, so
     * a line printed early still counts later.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private GameServer server;
    private UnityPlayerActivity activity;

    @Before
    public void start() throws Exception {
        // Autoflush makes each println reach the buffer at once, so a poll sees a server line as
        // soon as it is printed.
        System.setOut(new PrintStream(printed, true));
        server = GameServer.start();
        activity = TestApp.launch();
        // Ad calls in the tests need the manager initialized; if five seconds of polling pass
        // without it, the test fails here rather than later.
        assertTrue(waitFor(() -> QfqAdManager.getInstance().getInitialized().get(), 5000));
    }

    @After
    public void stop() {
        server.stop();
        System.setOut(console);
    }

    /** True once the game's server stand-in has printed a request holding all these parts. */
    private boolean serverGot(String... parts) {
        // Parts match only when they all sit on one printed line; parts spread over two lines
        // never match.
        for (String line : printed.toString().split("\n")) {
            // Lines from anything but the server lack this prefix and are rejected however many
            // parts they hold; with no parts, any server line matches.
            boolean all = line.startsWith("server <- ");
            for (String part : parts) all &= line.contains(part);
            if (all) return true;
        }
        return false;
    }

    /** True once an OFM tracking event of this type for this unit has reached the server's /ofm/report. */
    private boolean tracked(int type, String unit) {
        // Fields must appear in exactly this order with no spaces, e.g. type 13 and unit
        // topon_splash_1 match
        // {"event_type":13,"event_time":123,"record":{"adUnitId":"topon_splash_1".
        Pattern event = Pattern.compile("\\{\"event_type\":" + type + ",\"event_time\":\\d+,\"record\":\\{\"adUnitId\":\"" + unit + "\"");
        // find is used rather than matches because the event sits inside a larger request text
        // that starts with the method and path.
        return server.requests.stream().anyMatch(request -> request.startsWith("POST /ofm/report ") && event.matcher(request).find());
    }

    /** The kept config's position now chooses topon_un, with this unit. */
    private static void chooseTopOn(String code, String unit) {
        // Every position with this code is changed, not only the first; if none has it, nothing
        // changes and the test times out later.
        for (AdConfigResponse.PositionBean position : QfqAdManager.getInstance().getAdConfig().getPosition()) {
            if (position.getCode().equals(code)) {
                position.setTopon_un(unit);
                // A priority of 0 for max_un and 1 for topon_un is what makes the position choose
                // topon_un.
                position.getPriority().setMax_un(0);
                position.getPriority().setTopon_un(1);
            }
        }
    }

    @Test
    public void interstitialShowsThroughOfmAndTheMaxAdapterTheOfmConfigNames() throws Exception {
        activity.ShowAd("{\"adType\":2,\"codeId\":\"topon_inter_ad\"}");
        assertTrue(waitFor(() -> sent("OnShowAdFinished") != null, 8000));
        assertNotNull(sent("OnAdShow"));
        // The finish message names the OFM unit, while the server report names the adapter's
        // platform and the topon_un channel.
        assertTrue(sent("OnShowAdFinished").contains("topon_inter_1"));
        assertTrue(waitFor(() -> serverGot("QFQFullScreenVideoAd", "onAdShow", "\"platform\":\"AppLovin\"", "\"eeop\":\"topon_un\""), 5000));
    }

    @Test
    public void rewardVideoThroughOfmIsShownAndFinishedWithTheMaxUnitTheOfmConfigNames() throws Exception {
        activity.ShowAd("{\"adType\":1,\"codeId\":\"topon_reward_ad\"}");
        assertTrue(waitFor(() -> sent("OnShowAdFinished") != null, 8000));
        // sent returns the last message of each name, so comparing their list positions shows
        // OnAdShow reached the game before OnShowAdFinished.
        assertTrue(UnityPlayer.sentMessages.indexOf(sent("OnAdShow")) < UnityPlayer.sentMessages.indexOf(sent("OnShowAdFinished")));
        assertTrue(sent("OnShowAdFinished").contains("\"result\":true") && sent("OnShowAdFinished").contains("max_reward_2"));
    }

    @Test
    public void bannerThroughOfmIsShownInTheBottomBarAndReportsItsClick() throws Exception {
        // Must come before BannerAdShow, because the position's channel is read when the banner is
        // requested.
        chooseTopOn("qfq_banner_ad", "topon_banner_1");
        activity.BannerAdShow();
        ViewGroup bar = activity.findViewById(R.id.bannerBottom);
        assertTrue(waitFor(() -> bar.getChildCount() > 0 && serverGot("QFQBannerAd", "onAdShow", "\"eeop\":\"topon_un\""), 8000));
        // The first child of the bar is the attached ad view.
        bar.getChildAt(0).performClick();
        assertTrue(waitFor(() -> serverGot("QFQBannerAd", "onAdClicked"), 5000));
    }

    @Test
    public void aBannerThroughOfmAttachedWhileHiddenReportsItsShowOnceShownAndAFailedRefreshKeepsIt() throws Exception {
        chooseTopOn("qfq_banner_ad", "topon_banner_1");
        activity.BannerAdShow();
        ViewGroup bar = activity.findViewById(R.id.bannerBottom);
        // Hidden before the view arrives, so the show report can only come after the bar is made
        // visible again.
        bar.setVisibility(View.GONE);
        assertTrue(waitFor(() -> bar.getChildCount() > 0, 8000));
        bar.setVisibility(View.VISIBLE);
        assertTrue(waitFor(() -> serverGot("QFQBannerAd", "onAdShow", "\"eeop\":\"topon_un\""), 5000));
        // MAX's auto refresh of the shown view fails (the stand-in never refreshes, so its listener is told).
        Field listener = MaxAdView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((MaxAdViewAdListener) listener.get(bar.getChildAt(0))).onAdLoadFailed("max_banner_2", new MaxError(-1, "no fill"));
        bar.getChildAt(0).performClick();
        assertTrue(waitFor(() -> serverGot("QFQBannerAd", "onAdClicked"), 5000));
    }

    @Test
    public void nativeThroughOfmIsRenderedInTheFeedAndReportsImpressionAndClick() throws Exception {
        chooseTopOn("qfq_feed_ad", "topon_native_1");
        activity.NativeAdShow();
        ViewGroup feed = activity.findViewById(R.id.feedCenter);
        assertTrue(waitFor(() -> feed.findViewById(R.id.native_ad_root) != null, 8000));
        assertTrue(waitFor(() -> serverGot("QFQFeedAd", "onAdShow", "\"eeop\":\"topon_un\""), 5000));
        // A click on the title is reported as a click on the ad.
        feed.findViewById(R.id.native_ad_title).performClick();
        assertTrue(waitFor(() -> serverGot("QFQFeedAd", "onAdClicked"), 5000));
    }

    @Test
    public void splashThroughTheTopOnAdapterShowsIntoItsContainerWithItsFillAndItsShowReachesTheOfmReportUnderItsUnit() throws Exception {
        // Callbacks are recorded in order, so the final string checks both which ones came and
        // their sequence.
        List<String> heard = new ArrayList<>();
        OfmSplash splash = new OfmSplash(activity, "topon_splash_1", new OfmSplashListener() {
            public void onAdLoaded(boolean isTimeout, IFilledAdInfo adInfo) { heard.add("loaded " + isTimeout); }
            public void onNoAdError(OfmAdError e) { heard.add("failed " + e.getErrorCode()); }
            public void onAdLoadTimeout() { heard.add("timeout"); }
            public void onAdShow(IAdInfo a) { heard.add("show " + a.getOfmPlacementId() + " " + a.getNetworkFirmName() + " " + a.getNetworkPlacementId() + " " + a.getRevenue()); }
            public void onAdClick(IAdInfo adInfo) { heard.add("click"); }
            public void onAdDismiss(IAdInfo adInfo) { heard.add("dismiss"); }
        });
        splash.load(null);
        // Any first callback ends this wait, whether load, failure or timeout; the exact
        // comparison below shows it was a load without timeout.
        assertTrue(waitFor(() -> !heard.isEmpty(), 8000));
        splash.show(activity, activity.findViewById(R.id.feedCenter));
        assertTrue(waitFor(() -> heard.contains("dismiss"), 5000));
        // The show carries the fill of the TopOn account (its placements.txt): Pangle's 887301 at an eCPM of 0.35 USD.
        assertEquals("[loaded false, show topon_splash_1 Pangle 887301 3.5E-4, dismiss]", heard.toString());
        // Both tracked events for the unit must reach the report endpoint, not only the callbacks
        // heard locally.
        assertTrue(waitFor(() -> tracked(13, "topon_splash_1") && tracked(4, "topon_splash_1"), 5000));
    }
}
