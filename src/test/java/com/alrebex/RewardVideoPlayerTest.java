/*
 * Drives RXRewardVideoActivity on the Robolectric main looper. play caches an offer for a unit
 * and, if asked, downloads its video from a local server first. It then binds a
 * RewardVideoAdController whose listener appends event names to events, opens the player with the
 * unit_id extra and runs the pending work. The tests advance the looper clock past the reward
 * point, the end of the 15-second clip and the end card's layout, and tap the close ring. They
 * check the event order and which views sit in the activity's content view.
 */
package com.alrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrebex.adlibrary.web.webview.RBaseWebView;
import com.alrebex.cache.database.entity.OfferRewardVideo;
import com.alrebex.cache.database.repository.RewardVideoRepository;
import com.alrebex.cache.database.repository.SettingRepository;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.reward.RXRewardVideoEventListener;
import com.alrebex.playercommon.business.RoulaxExoManager;
import com.alrebex.playercommon.exoplayer2.offline.DownloadAction;
import com.alrebex.playercommon.ui.InteractiveView;
import com.alrebex.rcommonlib.view.CircleProgressView;
import com.alrebex.reward.CloseAlertDialog;
import com.alrebex.reward.RXRewardVideoActivity;
import com.alrebex.reward.RewardVideoAdController;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.RoulaxAdServer;

/** The player plays 15 s clips (the player stand-in's clock). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoPlayerTest {
    /**
     * Collects events in the order heard, starting empty for each test.
     */
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private RoulaxAdServer server;

    @Before
    public void setUp() throws Exception {
        server = RoulaxAdServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RXRewardVideoActivity play(String unitId) {
        return play(unitId, true);
    }

    /** Caches an offer for the unit and its video if downloaded, binds its controller and opens the player on it. */
    private RXRewardVideoActivity play(String unitId, boolean downloaded) {
        // The video and the end card are both served from the local server, under video/ and
        // endcard/ paths named after the unit.
        String video = server.baseUrl() + "video/" + unitId + ".mp4";
        if (downloaded) {
            // The download goes through the player's own download manager, and the wait lasts
            // until the file is cached. With downloaded false the file is never fetched, which the
            // no-file case needs.
            RoulaxExoManager.INSTANCE.getDownloadManager(app).handleAction(new DownloadAction(Uri.parse(video)));
            RoulaxTestSupport.await(() -> RoulaxExoManager.INSTANCE.isCached(app, video));
        }
        OfferRewardVideo offer = new OfferRewardVideo();
        offer.setUnitId(unitId);
        offer.setOfferId(unitId + "-1");
        offer.setVideoUrl(video);
        offer.setEndCard(server.baseUrl() + "endcard/" + unitId + ".html");
        // The activity finds the offer by the unit_id extra, so the offer must be cached under the
        // same unit id.
        RewardVideoRepository.INSTANCE.cacheRewardVideo(offer);
        RewardVideoAdController controller = new RewardVideoAdController(unitId, new RXAdInfo(unitId));
        controller.setRewardVideoEventListener(new RXRewardVideoEventListener() {
            @Override
            public void onAdShow(RXAdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onAdShowFail(RXAdInfo adInfo, RXError error) {
                events.add("fail " + error.getCode());
            }

            @Override
            public void onAdClick(RXAdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onRewarded(RXAdInfo adInfo) {
                events.add("reward");
            }

            @Override
            public void onAdClose(RXAdInfo adInfo) {
                events.add("close");
            }
        });
        // The unit_id extra is the only link from the activity to the cached offer and the bound
        // controller.
        Intent intent = new Intent(app, RXRewardVideoActivity.class).putExtra("unit_id", unitId);
        RXRewardVideoActivity activity = Robolectric.buildActivity(RXRewardVideoActivity.class, intent).setup().get();
        // Idling runs the posted start-up work, so playback has begun and onAdShow has fired
        // before play returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void advance(long ms) {
        // This moves the looper's clock and runs every task that falls due, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View root(RXRewardVideoActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static void tapClose(RXRewardVideoActivity activity) {
        // The close ring is the activity's CircleProgressView, and a click on it is the close tap.
        RoulaxTestSupport.find(root(activity), CircleProgressView.class).performClick();
    }

    @Test
    public void playsTheOfferRewardsOncePastEightyPercentThenShowsTheEndCard() {
        RXRewardVideoActivity activity = play("rv-play");
        assertEquals(List.of("show"), events);
        // Showing takes the offer out of the repository, so the same offer cannot be shown twice.
        assertNull(RewardVideoRepository.INSTANCE.getRewardVideoByUnitId("rv-play"));

        // Eleven of the 15 seconds is 73 percent, still below the 80 percent reward point.
        advance(11_000); // 73 %: not yet
        assertEquals(List.of("show"), events);
        // Thirteen seconds is 87 percent, so onRewarded fires once, while the end card is not yet
        // shown.
        advance(2_000);
        assertEquals(List.of("show", "reward"), events);
        assertNull(RoulaxTestSupport.find(root(activity), InteractiveView.class));

        // Sixteen seconds passes the end of the clip. No second reward fires, and the end card's
        // InteractiveView appears.
        advance(3_000); // past the end
        assertEquals(List.of("show", "reward"), events);
        assertNotNull(RoulaxTestSupport.find(root(activity), InteractiveView.class));
    }

    @Test
    public void theEndCardsCloseButtonSitsWhereTheUnitsSettingPutsIt() throws Exception {
        // The unit's setting puts the end card's close button at position 4.
        SettingRepository.INSTANCE.saveSettings(new JSONArray("[{\"unit_id\":\"rv-pos4\",\"close_button_pos\":4}]"));
        RXRewardVideoActivity activity = play("rv-pos4");
        advance(16_000);
        InteractiveView endCard = RoulaxTestSupport.find(root(activity), InteractiveView.class);
        RBaseWebView page = RoulaxTestSupport.find(endCard, RBaseWebView.class);
        // The page-finished callback is fired by hand on the end card's web view, as if its page
        // had loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        advance(5_000);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) RoulaxTestSupport.find(endCard, ImageView.class).getLayoutParams();
        // Position 4 becomes start and bottom gravity in the end card's frame.
        assertEquals(Gravity.START | Gravity.BOTTOM, lp.gravity);
    }

    @Test
    public void closingBeforeTheEndAsksAndCancelKeepsPlaying() {
        RXRewardVideoActivity activity = play("rv-close-early");
        advance(3_000);
        // Three seconds in is before the end, so the tap asks for confirmation instead of closing.
        tapClose(activity);
        CloseAlertDialog dialog = RoulaxTestSupport.find(root(activity), CloseAlertDialog.class);
        assertNotNull(dialog);
        // Cancel removes the dialog and leaves the activity running.
        dialog.findViewById(R.id.roulax_video_alert_cancel).performClick();
        assertNull(RoulaxTestSupport.find(root(activity), CloseAlertDialog.class));
        assertFalse(activity.isFinishing());

        advance(2_000);
        // the close ring takes one tap a second, on the wall clock
        RoulaxTestSupport.await(() -> {
            tapClose(activity);
            return RoulaxTestSupport.find(root(activity), CloseAlertDialog.class) != null;
        });
        RoulaxTestSupport.find(root(activity), CloseAlertDialog.class)
                .findViewById(R.id.roulax_video_alert_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("show", "close"), events);
    }

    @Test
    public void closingAfterTheEndClosesAtOnce() {
        RXRewardVideoActivity activity = play("rv-close-late");
        advance(16_000);
        // After the clip has ended, a tap closes at once with no dialog, and the reward given
        // earlier stays in the list.
        tapClose(activity);
        assertNull(RoulaxTestSupport.find(root(activity), CloseAlertDialog.class));
        assertTrue(activity.isFinishing());
        assertEquals(List.of("show", "reward", "close"), events);
    }

    @Test
    public void withNoCachedOfferOrNoVideoFileThePlayerFinishes() {
        Intent intent = new Intent(app, RXRewardVideoActivity.class).putExtra("unit_id", "rv-none");
        RXRewardVideoActivity activity = Robolectric.buildActivity(RXRewardVideoActivity.class, intent).setup().get();
        // With no offer cached for the unit, the player finishes without sending any event.
        assertTrue(activity.isFinishing());

        assertTrue(play("rv-no-file", false).isFinishing());
        // With the offer cached but its video not downloaded, onAdShow fires and then onAdShowFail
        // with code 3003, and the player finishes.
        assertEquals(List.of("show", "fail 3003"), events);
    }
}
