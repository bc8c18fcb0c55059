/*
 * Runs the app against a local GameServer with the Unity activity launched and the ad manager
 * initialised. Ad screens are then checked by what appears in their containers and by the ad
 * events the server records, read through adAction. Test config JSON swaps ad positions to force a
 * MAX unit, a TopOn unit or a failing load. Two cases call SDK-facing objects directly: a MAX
 * native loader's listener reached through reflection, and the native renderer fed a hand-made
 * express feed info.
 */
package app;

import static app.MaxAdsTest.adAction;
import static app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.unity3d.player.BannerActivity;
import com.unity3d.player.FeedActivity;
import com.unity3d.player.JsonRecyclerView;
import com.unity3d.player.MainAdsActivity;
import com.unity3d.player.QfqInfoActivity;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.view.JsonItemView;
import com.velrenia.nativead.api.OfmFeedInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import ad.loader.MaxNativeFeedAd;
import ad.loader.NativeAdRenderer;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ads.sdk.SplashAdLoader;
import app.ad.select.LoadersTestConfig;
import app.qfq.manager.QfqAdManager;
import server.GameServer;

/** Banner and native feed ads in the game's screen, and the ad demo and info screens. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * Started before the activity is launched and stopped after each test.
     */
    private GameServer server;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        activity = TestApp.launch();
        // Every test needs the manager initialised; waitFor polls the condition and the test fails
        // if the 5000 limit passes first.
        assertTrue(waitFor(() -> QfqAdManager.getInstance().getInitialized().get(), 5000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBannerSitsAboveTheGameAndAFailedLoadHidesIt() throws Exception {
        ViewGroup bottom = activity.findViewById(R.id.bannerBottom);
        // BannerAdShow places a MAX banner view in bannerBottom; the show is confirmed by the
        // server's onAdShow record.
        activity.BannerAdShow();
        assertTrue(waitFor(() -> adAction(server, "QFQBannerAd", "onAdShow") != null, 5000));
        assertTrue(bottom.getChildAt(0) instanceof MaxAdView && bottom.isShown());
        ViewGroup main = activity.findViewById(R.id.mainLayout);
        // A higher child index is drawn later, so the banner container sits above the Unity
        // player.
        assertTrue(main.indexOfChild(bottom) > main.indexOfChild(activity.mUnityPlayer));

        // Swaps the banner position to another MAX unit, with priority 1 for MAX and 0 for TopOn.
        // This unit's load fails, and the failure must leave the container GONE.
        LoadersTestConfig.use("{\"adTurn\":1,\"position\":[{\"type\":2,\"code\":\"qfq_banner_ad\",\"max_un\":\"max_banner_gone\","
                + "\"priority\":{\"type\":2,\"max_un\":1,\"topon_un\":0}}]}");
        activity.BannerAdShow();
        // The hide follows an asynchronous load failure, so it is awaited rather than checked at
        // once.
        assertTrue(waitFor(() -> bottom.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void theNativeAdShowsInTheFeedCenter() throws Exception {
        activity.NativeAdShow();
        ViewGroup feed = activity.findViewById(R.id.feedCenter);
        // The native view is added asynchronously, so the test waits for exactly one child.
        assertTrue(waitFor(() -> feed.getChildCount() == 1, 5000));
        assertTrue(feed.getChildAt(0) instanceof MaxNativeAdView && feed.isShown());
        // The server's show record is awaited separately from the view being attached.
        assertTrue(waitFor(() -> adAction(server, "QFQFeedAd", "onAdShow") != null, 5000));
    }

    @Test
    public void aNativeAdWithoutAViewIsAnsweredAndAnExpressAdKeepsItsSlotsHidden() throws Exception {
        ViewGroup feed = new FrameLayout(activity);
        List<String> heard = new ArrayList<>();
        // Built directly, outside the ad manager, so that its native loader can be driven by hand.
        MaxNativeFeedAd max = new MaxNativeFeedAd(new AdSlot.Builder().adCode("qfq_feed_ad").build(), new AdInfo("max_feed_1", "max_un", 0, 3), activity);
        max.show(feed, new SplashAdLoader.SplashAdListener() {
            public void onAdShow() { heard.add("show"); }
            public void onAdClicked() { heard.add("click"); }
            public void onError(int code, String msg) { heard.add("error"); }
        });
        // The loader's private listener field is read by reflection so that the test can deliver a
        // loaded ad with a null view itself.
        Field listener = MaxNativeAdLoader.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((MaxNativeAdListener) listener.get(max.nativeLoader)).onNativeAdLoaded(null, new MaxAd("max_feed_1", MaxAdFormat.NATIVE));
        // With no view to add, the listener still hears show, and nothing is placed in the
        // container.
        assertEquals("[show]", heard.toString());
        assertEquals(0, feed.getChildCount());

        // an express ad without a media view (TopOn's feed renderer)
        NativeAdRenderer renderer = new NativeAdRenderer(activity);
        // The view from createView is the one that renderAdView fills and that the assertions
        // inspect.
        View ad = renderer.createView(activity);
        // Only the express flag matters to the assertions below: the title "t" is set, yet its
        // slot stays hidden.
        renderer.renderAdView(ad, new OfmFeedInfo() {
            public String getTitle() { return "t"; }
            public String getDescriptionText() { return "d"; }
            public String getCallToActionText() { return null; }
            public String getAdFrom() { return null; }
            public String getIconImageUrl() { return null; }
            public String getMainImageUrl() { return null; }
            public String getAdChoiceIconUrl() { return null; }
            public View getAdIconView() { return null; }
            public View getAdMediaView(Object... args) { return null; }
            public boolean isNativeExpress() { return true; }
        });
        assertEquals(View.GONE, ad.findViewById(app.main.R.id.native_ad_title).getVisibility());
        assertEquals(View.GONE, ad.findViewById(app.main.R.id.native_ad_image).getVisibility());
    }

    @Test
    public void theTopOnBannerShownIsDestroyedWithItsScreen() throws Exception {
        // Forces the banner position onto a TopOn unit, with priority 0 for MAX and 1 for TopOn.
        LoadersTestConfig.use("{\"adTurn\":1,\"position\":[{\"type\":2,\"code\":\"qfq_banner_ad\",\"topon_un\":\"topon_banner_1\","
                + "\"priority\":{\"type\":2,\"max_un\":0,\"topon_un\":1}}]}");
        ActivityController<BannerActivity> screen = Robolectric.buildActivity(BannerActivity.class).setup();
        ViewGroup container = screen.get().findViewById(R.id.banner_rl);
        screen.get().findViewById(R.id.show_banner_btn).performClick();
        // This TopOn show gets a longer limit than the MAX cases.
        assertTrue(waitFor(() -> adAction(server, "QFQBannerAd", "onAdShow") != null, 8000));
        // Runs the full teardown so that the screen's destroy also destroys the banner it holds.
        screen.pause().stop().destroy();
        container.getChildAt(0).performClick(); // a destroyed ad takes no clicks
        // waitFor must time out here: no click record reaches the server within the 1000 limit.
        assertFalse(waitFor(() -> adAction(server, "QFQBannerAd", "onAdClicked") != null, 1000));
    }

    @Test
    public void theDemoScreenAsksForPermissionsOnceAndItsButtonsWork() throws Exception {
        // A first demo screen asks for permissions through the system request intent, and at that
        // point nothing is logged under the init tag.
        ActivityController<MainAdsActivity> first = Robolectric.buildActivity(MainAdsActivity.class).setup();
        Intent asked = shadowOf(first.get()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals("[]", initAnswers());
        String[] permissions = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Returns a result for the same permissions with every entry granted, because a new int
        // array is all zeros, which is PERMISSION_GRANTED.
        shadowOf(first.get()).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[permissions.length]));
        // Answered: the init listener is registered, and answered, the SDK being up.
        assertEquals("[splash onQfqInitSucceed]", initAnswers());

        // A second demo screen logs its own init success without any permission answer, adding a
        // second line to the same log.
        MainAdsActivity demo = Robolectric.buildActivity(MainAdsActivity.class).setup().get();
        assertEquals("[splash onQfqInitSucceed, splash onQfqInitSucceed]", initAnswers());
        demo.findViewById(R.id.banner_btn).performClick();
        assertEquals(BannerActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        demo.findViewById(R.id.feed_btn).performClick();
        assertEquals(FeedActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        // Only the banner and feed buttons start activities; both intents were taken from the
        // queue, and no other was started.
        assertNull(shadowOf(demo).getNextStartedActivity());
        demo.findViewById(R.id.full_btn).performClick();
        // Full-screen and rewarded video results are checked through server events rather than
        // views.
        assertTrue(waitFor(() -> adAction(server, "QFQFullScreenVideoAd", "onAdClose") != null, 5000));
        demo.findViewById(R.id.video_btn).performClick();
        assertTrue(waitFor(() -> adAction(server, "QFQRewardVideoAd", "onVideoComplete") != null, 5000));
    }

    /** What the demo screen's init listener logged, in order. */
    private static String initAnswers() {
        // Collects only the message text of Robolectric's captured log lines for the tag, in
        // order, as a list string such as "[splash onQfqInitSucceed]".
        return ShadowLog.getLogsForTag("qfq_application").stream().map(log -> log.msg).collect(Collectors.toList()).toString();
    }

    @Test
    public void theBannerAndFeedScreensShowAndHideTheirAd() throws Exception {
        check(Robolectric.buildActivity(BannerActivity.class).setup().get(), R.id.banner_rl, R.id.show_banner_btn, R.id.hide_banner_btn, "QFQBannerAd");
        check(Robolectric.buildActivity(FeedActivity.class).setup().get(), R.id.feed_rl, R.id.show_feed_btn, R.id.hide_feed_btn, "QFQFeedAd");
    }

    /**
     * Shared check: after show, the ad must be reported and be the container's only child. After
     * hide, the container must be empty at once, without any waiting.
     */
    private void check(Activity screen, int containerId, int showId, int hideId, String reports) throws Exception {
        ViewGroup container = screen.findViewById(containerId);
        screen.findViewById(showId).performClick();
        assertTrue(waitFor(() -> adAction(server, reports, "onAdShow") != null && container.getChildCount() == 1, 5000));
        screen.findViewById(hideId).performClick();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theInfoScreenShowsTheAppAndItsConfigAndCopiesOnTap() {
        // open only starts an intent; the test builds the info screen from the intent that was
        // recorded.
        QfqInfoActivity.open(activity);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        QfqInfoActivity info = Robolectric.buildActivity(QfqInfoActivity.class, opened).setup().get();
        TextView appInfo = info.findViewById(R.id.tv_app_info);
        assertTrue(appInfo.getText().toString().contains("channelId: 10001"));
        // The first row of the JSON list shows the app id set at init, 367.
        JsonItemView appId = (JsonItemView) ((JsonRecyclerView) info.findViewById(R.id.rv_ad_info)).getChildAt(0);
        assertEquals("367", appId.getRightText().toString());

        ClipboardManager clipboard = info.getSystemService(ClipboardManager.class);
        // Tapping copies text to the clipboard: the whole app text for the text view, and only the
        // right-hand value for a row.
        appInfo.performClick();
        assertEquals(appInfo.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        appId.performClick();
        assertEquals("367", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
