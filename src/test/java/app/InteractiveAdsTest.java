/*
 * Exercises the interactive ads the game starts: icon ads placed in the activity's iconContainer,
 * the OkSpin space with its pending rewards, and the AdLoadingActivity screen that sits between
 * the game and a full-screen or reward ad. Each test starts the server, clears OkSpin's pending
 * orders and the cached interactive state, launches the game and waits for the ad manager to
 * initialize. Timed behaviour is driven by advancing the main looper's clock, and results are read
 * from the server's request log, the icon container, UnityPlayer messages and the listener events
 * recorded in heard.
 */
package app;

import static app.TestApp.sent;
import static app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adfly.sdk.interactive.InteractiveAdView;
import com.jalvivik.ok.gp.OkSpin;
import com.tencent.mmkv.MMKV;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.loading.AdLoadingActivity;
import ad.tracking.AdSlot;
import ads.sdk.ExpressAdLoader;
import ads.sdk.RewardVideoAdLoader;
import app.ad.select.InteractiveAdCache;
import app.ad.select.LoadersTestConfig;
import app.ads.adapter.SpinAdLoader;
import app.main.R;
import app.qfq.manager.QfqAdManager;
import app.sdk.core.feature.activity.ExtWebActivity;
import server.GameServer;

/** Icon ads, the OkSpin space and the ad loading screen, as the game starts them. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveAdsTest {
    /**
     * An ad config with one interactive entry for platform 2 and one for platform 3, the latter
     * without an interaction URL; WORKING adds that URL, so a platform-3 icon fails under FAILING
     * and loads under WORKING.
     */
    private static final String FAILING = "{\"adTurn\":1,\"interactiveConfig\":[{\"interactivePlatform\":2,\"placementId\":\"rx\"},"
            + "{\"interactivePlatform\":3,\"placementId\":\"cc\"}]}";
    private static final String WORKING = FAILING.replace("\"cc\"", "\"cc\",\"interactionUrl\":\"http://127.0.0.1:18088/cc\"");

    private GameServer server;
    private UnityPlayerActivity activity;
    private ViewGroup icons;
    /**
     * Listener events in arrival order; JUnit makes a new instance per test, but tests that call
     * other tests clear it in between.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        server = GameServer.start();
        OkSpin.pendingOrders.clear();
        // Removing the saved interactive cache keeps state from an earlier test from carrying
        // over.
        MMKV.defaultMMKV().removeValueForKey("interactive_cache");
        activity = TestApp.launch();
        assertTrue(waitFor(() -> QfqAdManager.getInstance().getInitialized().get(), 5000));
        icons = activity.findViewById(R.id.iconContainer);
    }

    @After
    public void stop() {
        // Tests that null the OkSpin listener to make it look unready get SpinAdLoader's listener
        // back here.
        OkSpin.setListener(SpinAdLoader.spinListener);
        server.stop();
    }

    /** Runs the main looper that much later on its clock. */
    private static void later(long millis) {
        // idleFor advances the looper's clock and runs every task due within that time, such as
        // scheduled retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean received(String text, long millis) throws InterruptedException {
        return waitFor(() -> server.requests.stream().anyMatch(r -> r.contains(text)), millis);
    }

    @Test
    public void theOkSpinIconShowsReportsItsClickAndHides() throws Exception {
        // The first argument picks the platform, as the reported interactive_N event shows, and
        // the second is the try count the retry test relies on.
        activity.loadIconAD(0, 0);
        assertTrue(waitFor(() -> icons.getChildCount() == 1, 2000));
        assertEquals(View.VISIBLE, icons.getVisibility());
        icons.getChildAt(0).performClick();
        assertTrue(received("\"eventName\":\"interactive_0\"", 5000));
        activity.hideIconAd();
        assertEquals(View.GONE, icons.getVisibility());
    }

    @Test
    public void adflyAndCashcatPutTheirIconsAndCashcatsOpensItsPage() throws Exception {
        activity.loadIconAD(1, 0);
        // Platform 1 puts an InteractiveAdView; loading platform 3 next replaces it with a
        // TextView showing the loaders_interactive_icon string.
        assertTrue(waitFor(() -> icons.getChildCount() == 1 && icons.getChildAt(0) instanceof InteractiveAdView, 2000));
        activity.loadIconAD(3, 0);
        assertTrue(waitFor(() -> !(icons.getChildAt(0) instanceof InteractiveAdView), 2000));
        assertEquals(activity.getString(R.string.loaders_interactive_icon), ((TextView) icons.getChildAt(0)).getText().toString());
        icons.getChildAt(0).performClick();
        // The click starts ExtWebActivity at once, passing the page URL in the
        // ext_webView_from_url extra.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18088/interactive/cashcat", page.getStringExtra("ext_webView_from_url"));
        assertTrue(received("\"eventName\":\"interactive_3\"", 5000));
    }

    @Test
    public void withoutAContainerTheIconAdOpensItsPageAtOnce() {
        // With a null container there is nowhere to put an icon, so the page is opened
        // synchronously and the container stays empty.
        activity.loadIconAD(null, 3, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18088/interactive/cashcat", page.getStringExtra("ext_webView_from_url"));
        assertEquals(0, icons.getChildCount());
    }

    @Test
    public void aFailedIconTriesAgainFiveTimesAtMost() throws Exception {
        LoadersTestConfig.use(FAILING);
        activity.loadIconAD(2, 0); // roulax answers an error
        activity.loadIconAD(3, 5); // the last try fails
        LoadersTestConfig.use(WORKING);
        // Under WORKING a retry of the platform-3 icon would succeed, but after try 5 none comes
        // within 3.5 s; with try 4 below, one more retry runs and picks up the working config.
        later(3500);
        assertEquals(0, icons.getChildCount());
        LoadersTestConfig.use(FAILING);
        activity.loadIconAD(3, 4);
        LoadersTestConfig.use(WORKING);
        assertTrue(waitFor(() -> icons.getChildCount() == 1, 3500));
    }

    @Test
    public void theSpacePaysTheMatchedPendingRewardsOnClose() throws Exception {
        activity.loadOkspinSpace();
        // Closing the space pays the pending orders that match, sending GetOkSpinReward(100) to
        // the game, and empties the pending list.
        assertTrue(waitFor(() -> sent("GetOkSpinReward") != null, 3000));
        assertEquals("AndroidSDKListener.GetOkSpinReward(100)", sent("GetOkSpinReward"));
        assertTrue(OkSpin.pendingOrders.isEmpty());
    }

    @Test
    public void aSpaceThatCannotOpenTriesAgainFiveTimesAtMost() throws Exception {
        SpinAdLoader.init();
        OkSpin.setListener(null); // OkSpin not ready
        activity.loadOkspinSpace(5);
        OkSpin.setListener(SpinAdLoader.spinListener);
        // Same rule as the icon: try 5 fails with no retry, while try 4 gets one more once the
        // listener is back.
        later(3500);
        assertNull(sent("GetOkSpinReward"));
        OkSpin.setListener(null);
        activity.loadOkspinSpace(4);
        OkSpin.setListener(SpinAdLoader.spinListener);
        assertTrue(waitFor(() -> sent("GetOkSpinReward") != null, 3500));
    }

    private AdLoadingActivity loadingScreen() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdLoadingActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the loading screen from
        // it and runs it through setup.
        return Robolectric.buildActivity(AdLoadingActivity.class, intent).setup().get();
    }

    private void returnedToTheGame(AdLoadingActivity screen) {
        // The screen hands control back by starting UnityPlayerActivity.
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoadingScreenShowsTheFullScreenAdAndReturns() throws Exception {
        InteractiveAdCache.configReady = false; // no interactive ad is due
        AdLoadingActivity.loadFullScreenAd(activity, new AdSlot.Builder().adCode("qfq_inter_ad").build(), fullScreenListener());
        AdLoadingActivity screen = loadingScreen();
        assertTrue(waitFor(() -> heard.contains("close"), 3000));
        assertEquals(Arrays.asList("show", "close"), heard);
        returnedToTheGame(screen);
    }

    private ExpressAdLoader.ExpressAdListener fullScreenListener() {
        return new ExpressAdLoader.ExpressAdListener() {
            public void onAdShow() { heard.add("show"); }
            public void onAdVideoBarClick() { heard.add("click"); }
            public void onAdClose(String s) { heard.add("close"); }
            public void onError(int code, String msg) { heard.add("error " + msg); }
        };
    }

    @Test
    public void withoutALoaderTheScreenReturnsOnceAndARestoredScreenCloses() throws Exception {
        InteractiveAdCache.configReady = false;
        LoadersTestConfig.use("{\"adTurn\":0}"); // ads off: the factory gives no loader
        AdLoadingActivity.loadFullScreenAd(activity, new AdSlot.Builder().adCode("qfq_inter_ad").build(), fullScreenListener());
        AdLoadingActivity full = loadingScreen();
        AdLoadingActivity.loadRewardAd(activity, new AdSlot.Builder().adCode("qfq_reward_ad").build(), rewardListener());
        AdLoadingActivity reward = loadingScreen();
        // 5.5 s is past the five-second wait toast, which must not appear once both screens have
        // given up after their errors.
        later(5500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("error error: AdLoader is Null", "error error: AdLoader is Null"), heard);
        returnedToTheGame(full);
        returnedToTheGame(reward);
        assertNull(shadowOf(activity).getNextStartedActivity()); // once each

        // the process was restored: the statics are new, so the screen has no caller to go back to
        Field caller = AdLoadingActivity.class.getDeclaredField("mLaunchClass");
        caller.setAccessible(true);
        // The field is static, so set(null, null) clears it for every instance.
        caller.set(null, null);
        assertTrue(Robolectric.buildActivity(AdLoadingActivity.class, reward.getIntent()).setup(new Bundle()).get().isFinishing());
    }

    private RewardVideoAdLoader.RewardVideoAdListener rewardListener() {
        return new RewardVideoAdLoader.RewardVideoAdListener() {
            public void onAdShow() { heard.add("show"); }
            public void onAdVideoBarClick() { heard.add("click"); }
            public void onAdClose(String s) { heard.add("close"); }
            public void onRewardVerify() { heard.add("reward"); }
            public void onError(int code, String msg, String rit, String requestId) { heard.add("error " + msg); }
        };
    }

    private void rewardThroughTheLoadingScreen() throws Exception {
        // Runs one reward ad through the loading screen and requires show, reward and close in
        // that order, then the return to the game.
        heard.clear();
        AdLoadingActivity.loadRewardAd(activity, new AdSlot.Builder().adCode("qfq_reward_ad").build(), rewardListener());
        AdLoadingActivity screen = loadingScreen();
        assertTrue(waitFor(() -> heard.contains("close"), 3000));
        assertEquals(Arrays.asList("show", "reward", "close"), heard);
        returnedToTheGame(screen);
    }

    @Test
    public void theLoadingScreenShowsTheRewardVideoAlsoWhenTheDueInteractiveAdFails() throws Exception {
        InteractiveAdCache.configReady = false; // no interactive ad is due
        rewardThroughTheLoadingScreen();
        heard.clear();
        theLoadingScreenShowsTheFullScreenAdAndReturns(); // OkSpin's interactive is due now
        // Renaming the placement of the config returned for index 0 makes the interactive ad that
        // is due fail to load.
        QfqAdManager.getInstance().findNewInteractiveConfig(0).setPlacementID("okspin_gone"); // not in OkSpin's account
        rewardThroughTheLoadingScreen();
        // the failed interactive ad counts as shown
        assertEquals(0, InteractiveAdCache.loadCache().getInteractives().get(0).getPlatform());
    }

    @Test
    public void theLoadingScreenTriesTheDueInteractiveAdFirst() throws Exception {
        theLoadingScreenShowsTheFullScreenAdAndReturns(); // its ad unit pays less than OkSpin's eCPM
        heard.clear();
        AdLoadingActivity.loadRewardAd(activity, new AdSlot.Builder().adCode("qfq_reward_ad").build(), rewardListener());
        AdLoadingActivity screen = loadingScreen();
        assertTrue(waitFor(() -> heard.contains("close"), 3000));
        // Only show and close are heard: the due interactive ad takes the reward video's place and
        // raises no reward event.
        assertEquals(Arrays.asList("show", "close"), heard);
        returnedToTheGame(screen);
        // Platform 0 at the head of the cache's interactive list is the state this test and the
        // failure test both expect once the due interactive ad has been used.
        assertEquals(0, InteractiveAdCache.loadCache().getInteractives().get(0).getPlatform());
        later(5500);
        // The wait toast must not appear, since an ad was shown before the five seconds ran out.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoadingScreenAsksToWaitAfterFiveSecondsWithNothingShown() throws Exception {
        theLoadingScreenShowsTheFullScreenAdAndReturns();
        heard.clear();
        // Clearing SpinAdLoader's pending load callbacks and nulling the listener leaves the load
        // hanging with no reply.
        SpinAdLoader.loadCallbacks.clear();
        OkSpin.setListener(null); // OkSpin never answers
        AdLoadingActivity.loadRewardAd(activity, new AdSlot.Builder().adCode("qfq_reward_ad").build(), rewardListener());
        AdLoadingActivity screen = loadingScreen();
        later(4500);
        // 4.5 s plus 0.5 s puts the toast exactly at the five-second mark; with nothing shown, the
        // screen then returns and no listener event is raised.
        assertNull(ShadowToast.getTextOfLatestToast());
        later(500);
        assertEquals(activity.getString(R.string.loading_is_wait), ShadowToast.getTextOfLatestToast());
        returnedToTheGame(screen);
        assertTrue(heard.isEmpty());
    }
}
