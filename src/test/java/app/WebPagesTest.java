/*
 * Exercises the in-app web screens the game opens and the two JavaScript bridges, QFQ and QFQ2019,
 * that those screens register. Each test launches the game through TestApp, takes the next started
 * Intent from the Robolectric shadow and builds that screen from it, then calls bridge methods
 * directly and checks the screen's views, started activities, toasts and the WebView's last loaded
 * URL, which is where scripts sent back to the page appear. Tests needing login, config or ads
 * start the local game server first and stop it in finally. Many bridge calls post their UI work,
 * so tests run the main looper with idle or waitFor before checking.
 */
package app;

import static app.TestApp.sent;
import static app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import ad.loading.WebViewActivity;
import ad.tracking.AdConfigResponse;
import app.ad.webbridge.AppActionsBridge;
import app.ad.webbridge.WebModuleBridge;
import app.main.R;
import app.main.ad.web.progress.ProgressView;
import app.qfq.manager.QfqAdManager;
import app.sdk.core.feature.activity.ExtWebActivity;
import server.GameServer;
import vip.qfq.component.wx.QfqShareWx;

/** The web pages as the game opens them, their screens, and the page's calls through the bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Page config with title Shop and back, close and refresh buttons, used where a screen's
     * toolbar and title are checked.
     */
    private static final String CONFIG = "{\"toolbar\":{\"title\":\"Shop\"},"
            + "\"buttonInfo\":{\"hasBack\":true,\"hasClose\":true,\"hasRefresh\":true}}";

    /** The next screen the app started, checked to be of that class, and started as Android does. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // The shadow removes the intent from its queue, so each call consumes one started screen;
        // with none queued the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, as Android would before the
        // user sees it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A page opened by the game in the in-app browser. */
    private static WebViewActivity page(UnityPlayerActivity game) {
        // A plain URL with no placeholders.
        game.OpenWebView("https://a.example/");
        return opened(game, WebViewActivity.class);
    }

    /** The JavaScript interface the page's screen registered under that name. */
    @SuppressWarnings("unchecked")
    private static <T> T bridge(WebViewActivity web, String name) {
        // Returns whatever object the screen registered under the name; a wrong type fails only at
        // the caller's assignment.
        return (T) shadowOf(web.getWebView()).getJavascriptInterface(name);
    }

    private static UnityPlayerActivity game() {
        UnityPlayerActivity game = TestApp.launch();
        // Drains the screens the launch itself started, so opened later sees only those started by
        // the test's own calls.
        while (shadowOf(game).getNextStartedActivity() != null) {
        }
        return game;
    }

    private static UnityPlayerActivity loggedIn() throws Exception {
        UnityPlayerActivity game = game();
        // Both are needed: the bridges read the logged-in member and token as well as the ad
        // manager's config.
        assertTrue(waitFor(() -> sent("OnLogin") != null && QfqAdManager.getInstance().getInitialized().get(), 8000));
        assertTrue(sent("OnLogin").contains("\"result\":true"));
        return game;
    }

    private static void idle() {
        // Runs only tasks already due; the looper clock does not move, so delayed tasks stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastScript(WebViewActivity web) {
        // Every loadUrl is recorded, so scripts the screen sends to the page as javascript: URLs
        // show up here.
        return shadowOf(web.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void gameOpensPagesInTheirScreens() throws Exception {
        UnityPlayerActivity game = game();
        // The placeholder check below needs a device id to substitute.
        assertTrue(waitFor(() -> QfqAdManager.getInstance().getGaid() != null, 5000));
        // An empty URL opens no screen at all.
        game.OpenWebView("");
        assertNull(shadowOf(game).getNextStartedActivity());

        game.OpenWebView("https://a.example/?g={gaid}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // {gaid} in the URL is replaced by the manager's id before the screen receives it.
        assertEquals("https://a.example/?g=" + QfqAdManager.getInstance().getGaid(), intent.getStringExtra("ext_webView_from_url"));

        game.OpenGameProbe();
        // The probe and the records page each open the in-app browser on their own address, with
        // an r query parameter.
        assertTrue(opened(game, WebViewActivity.class).getWebView().getUrl().startsWith("http://127.0.0.1:18088/home/BorWtestProbe?r="));
        UnityPlayerActivity.toQfqData(game);
        assertTrue(opened(game, WebViewActivity.class).getWebView().getUrl().startsWith("https://portal.example/home/records?r="));
    }

    @Test
    public void browserRefreshesFollowsLinksPullsToRefreshAndCloses() throws Exception {
        UnityPlayerActivity game = game();
        // Mode 0 opens the in-app browser; the next test shows mode 1 opening the other web
        // screen.
        UnityPlayerActivity.toQfqWeb(game, 0, "https://a.example/", CONFIG);
        WebViewActivity web = opened(game, WebViewActivity.class);
        WebView view = web.getWebView();

        web.findViewById(R.id.refresh_iv).performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());

        // web links load in the page; a link to an app nobody has is told as such
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://a.example/next"));
        // Both kinds of link return true: web links are loaded by the screen itself, while a
        // scheme no app resolves starts nothing and shows a toast.
        assertEquals("https://a.example/next", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/scan"));
        // The toast appears only once the main looper has run.
        idle();
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(web.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());

        // the page turns pull-to-refresh on: a pull asks the page, which stops it when done
        WebModuleBridge qfq = (WebModuleBridge) shadowOf(view).getJavascriptInterface("QFQ");
        // The config change is posted, hence the idle before pulling.
        qfq.setupWebPageConfig("{\"buttonInfo\":{\"hasPullToRefresh\":true}}");
        idle();
        Runnable pull = () -> {
            // A drag from y 10 to y 900, 890 pixels down, is enough for the layout to start
            // refreshing.
            web.getSwipeRefreshLayout().onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            web.getSwipeRefreshLayout().onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 900, 0));
        };
        pull.run();
        // The pull is handed to the page as a script rather than reloading.
        assertEquals("javascript:QFQ.pullToRefreshWeb()", shadowOf(view).getLastLoadedUrl());
        // A marker load, so a later pull that asks the page again can be told from one that does
        // not.
        view.loadUrl("about:blank");
        pull.run(); // still refreshing: the page is not asked again until it stops
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        // the page's call comes on the bridge's thread; the widget stops on the main thread
        Thread bridgeThread = new Thread(qfq::stopPullToRefresh);
        bridgeThread.start();
        bridgeThread.join();
        // The stop was posted from the other thread and has not run yet, so the layout is still
        // refreshing and the marker stays.
        pull.run();
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        // Once the posted stop runs, the next pull asks the page again.
        idle();
        pull.run();
        assertEquals("javascript:QFQ.pullToRefreshWeb()", shadowOf(view).getLastLoadedUrl());
        // The page's answer reloads natively, bringing reloads to 2 counting the earlier
        // refresh-button click.
        qfq.pullToRefreshNative(false);
        idle();
        assertEquals(2, shadowOf(view).getReloadInvocations());

        // a page that keeps the back button to itself is told of it instead of being closed
        qfq.setupWebPageConfig("{\"buttonInfo\":{\"hasBack\":true,\"hasClose\":true,\"hasInterceptBackBtn\":true}}");
        idle();
        web.findViewById(R.id.back_iv).performClick();
        // With back intercepted, the button runs onBack in the page and the screen stays open.
        assertEquals("javascript:onBack()", shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());
        // Close still finishes the screen regardless of the back interception.
        web.findViewById(R.id.close_iv).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void extScreenShowsProgressTitleAndHandsLinksToApps() {
        UnityPlayerActivity game = game();
        // Mode 1 opens the other web screen; its config has only a back button, so close is left
        // invisible.
        UnityPlayerActivity.toQfqWeb(game, 1, "https://b.example/", "{\"toolbar\":{\"title\":\"Shop\"},\"buttonInfo\":{\"hasBack\":true}}");
        ExtWebActivity ext = opened(game, ExtWebActivity.class);
        WebView view = ext.findViewById(R.id.tbsWebview);
        ProgressBar progress = ext.findViewById(R.id.tbsProgress);

        assertEquals("Shop", ((TextView) ext.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.INVISIBLE, ext.findViewById(R.id.close_iv).getVisibility());
        // The bar is shown once the page starts and follows the reported progress.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://b.example/", null);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(60, progress.getProgress());
        // A title the page reports replaces the configured Shop, and finishing the page hides the
        // bar.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Offers");
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://b.example/");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Offers", ((TextView) ext.findViewById(R.id.title_tv)).getText().toString());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.other"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.store";
        store.activityInfo.name = "com.store.Main";
        // Registering a store activity lets the market link resolve, so the screen starts it and
        // returns true.
        shadowOf(ext.getPackageManager()).addResolveInfoForIntent(market, store);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=com.other"));
        assertEquals(market.getData(), shadowOf(ext).getNextStartedActivity().getData());

        // The back button finishes this screen.
        ext.findViewById(R.id.back_iv).performClick();
        assertTrue(ext.isFinishing());
    }

    @Test
    public void theFileChooserHandsThePickedFileToThePage() {
        WebViewActivity web = page(game());
        // A one-element array lets the lambda hand the picked Uris back to the test.
        Uri[][] picked = {null};
        // Returning true means the screen has taken the callback and will answer it.
        assertTrue(shadowOf(web.getWebView()).getWebChromeClient().onShowFileChooser(web.getWebView(), uris -> picked[0] = uris, null));
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        // The chooser wraps an inner intent that asks for images.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The result is fed back as if a file were picked; the callback gets an array whose first
        // item is the chosen Uri.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), picked[0][0]);
    }

    @Test
    public void pageReadsTheAppsDataThroughTheBridges() throws Exception {
        GameServer server = GameServer.start();
        try {
            UnityPlayerActivity game = loggedIn();
            WebViewActivity web = page(game);
            AppActionsBridge qfq2019 = bridge(web, "QFQ2019");
            WebModuleBridge qfq = bridge(web, "QFQ");

            assertEquals("Farm Simulator", qfq2019.getAppName());
            // The member id appears in the login message with escaped quotes, since the login
            // payload is a JSON string inside the message.
            assertTrue(sent("OnLogin").contains("\\\"id\\\":\\\"" + qfq2019.getMemberId() + "\\\""));
            // The signed result keeps the given fields and adds _token, equal to the bridge's
            // token, and a 32-character _sign.
            JSONObject signed = new JSONObject(qfq2019.sign("{\"level\":\"3\"}"));
            assertEquals("3", signed.getString("level"));
            assertEquals(qfq2019.getToken(), signed.getString("_token"));
            assertEquals(32, signed.getString("_sign").length());
            // The static config getter serves the same kept config, with the app id the server
            // sent.
            assertEquals(367, new JSONObject(WebModuleBridge.getConfig()).getInt("appId"));
            assertEquals(1, qfq.getTurn());
            assertEquals(1, qfq.getAdTurn());
            assertEquals(0, qfq.getExAdTurn());
            assertFalse(qfq.isAdPopConfirm());
            assertTrue(qfq.getDistinctId().endsWith(QfqAdManager.getInstance().getDeviceId()));
            // With nothing shown yet, type 3 answers -1.
            assertEquals(-1, qfq2019.getVideoCountWithType(3));
            assertTrue(qfq2019.hasCheckAppStatePermission());
            // The app's own package counts as installed; an absent one does not.
            assertTrue(qfq2019.hasInstall(web.getPackageName(), "{}"));
            assertFalse(qfq2019.hasInstall("com.absent.app", "{}"));
            assertTrue(qfq.getStatusBarHeight() > 0);

            // The copied text lands on the clipboard as its first item.
            qfq2019.copyText("invite-42");
            ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageAdsShowThroughTheFactoryAndAnswerThePage() throws Exception {
        GameServer server = GameServer.start();
        try {
            UnityPlayerActivity game = loggedIn();
            WebViewActivity web = page(game);
            AppActionsBridge qfq2019 = bridge(web, "QFQ2019");
            WebModuleBridge qfq = bridge(web, "QFQ");

            // the reward video with the screen's loading view until the page is answered
            qfq.pullVideoWithDialog(1, "qfq_reward_ad");
            // The loading view is already visible right after the call, before any looper run.
            assertEquals(View.VISIBLE, web.findViewById(R.id.loadingIv).getVisibility());
            // The page is answered with onVideoAdClose, and the loading view is gone by then.
            assertTrue(waitFor(() -> lastScript(web).startsWith("javascript:onVideoAdClose("), 5000));
            assertEquals(View.GONE, web.findViewById(R.id.loadingIv).getVisibility());

            // Read before the show, so the count can be checked to grow by exactly one after the
            // reward closes.
            int shown = qfq2019.getVideoCountWithType(4);
            qfq2019.showRewardVideo("qfq_reward_ad", "{\"actionId\":\"a1\"}");
            assertTrue(waitFor(() -> "javascript:rewardVideoCloseCallback()".equals(lastScript(web)), 5000));
            assertEquals(shown + 1, qfq2019.getVideoCountWithType(4));

            // Type 5 with the interstitial code also answers the page through onVideoAdClose.
            qfq.showVideoAdWithType(5, "qfq_inter_ad", "{}");
            assertTrue(waitFor(() -> lastScript(web).startsWith("javascript:onVideoAdClose("), 5000));

            // a reward whose unit fails to load (after its retries, 2 to 16 s apart) tries the
            // fallback loader, which tells the page
            QfqAdManager.getInstance().getAdConfig().getPosition().add(new Gson().fromJson("{\"type\":4,\"code\":\"page_rv\","
                    + "\"topon_un\":\"topon_absent\",\"priority\":{\"type\":4,\"max_un\":0,\"topon_un\":1}}", AdConfigResponse.PositionBean.class));
            qfq.showVideoAdWithType(4, "page_rv", "{}");
            // Each pass moves the looper clock one second, allowing up to 500 seconds for the
            // retries and the fallback to reach the page.
            for (int i = 0; i < 500 && !"javascript:onVideoAdError()".equals(lastScript(web)); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Repeated after the loop so running out of passes fails with the last script shown.
            assertEquals("javascript:onVideoAdError()", lastScript(web));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageNavigatesAndHandsOnToOtherApps() throws Exception {
        UnityPlayerActivity game = game();
        WebViewActivity web = page(game);
        AppActionsBridge qfq2019 = bridge(web, "QFQ2019");
        WebModuleBridge qfq = bridge(web, "QFQ");

        // The outer URL goes to the system as a view intent rather than into a screen.
        qfq2019.openOuterUrl("https://c.example/", "{\"actionId\":\"a2\"}");
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://c.example/"), intent.getData());
        // A URI opens through a view intent; a package name opens that app's launch screen, here
        // the game itself.
        qfq2019.openApp("weixin://dl/scan", "{}");
        assertEquals(Uri.parse("weixin://dl/scan"), shadowOf(web).getNextStartedActivity().getData());
        qfq2019.openApp(web.getPackageName(), "{}");
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // Mode 1 hands the URL to the other web screen; mode 0 with a config opens the in-app
        // browser titled from it.
        qfq.openWebModuleWithType(1, "https://d.example/");
        assertEquals("https://d.example/", opened(web, ExtWebActivity.class).getIntent().getStringExtra("ext_webView_from_url"));
        qfq.openWebModuleWithType(0, "https://e.example/", CONFIG);
        WebViewActivity inner = opened(web, WebViewActivity.class);
        assertEquals("Shop", ((TextView) inner.findViewById(R.id.title_tv)).getText().toString());

        // an unknown mode or a page config that is none opens nothing
        qfq.openWebModuleWithType(2, "https://g.example/");
        // The second argument here is not a page config.
        qfq2019.openInnerUrl("not a page config", "https://f.example/", "{}");
        // Null proves neither of the two calls above started a screen.
        assertNull(shadowOf(web).getNextStartedActivity());

        // The share is recorded as the string 100 share-script, checked as the last entry.
        qfq2019.share("wechat", "share-script", "", "a3");
        assertEquals("100 share-script", QfqShareWx.shared.get(QfqShareWx.shared.size() - 1));
        // The mini program request is forwarded to the game as an openMiniProgram message.
        qfq2019.openWechatMicrApp("wx-app", "pages/index");
        assertEquals("AndroidSDKListener.openMiniProgram(wx-app,pages/index)", sent("openMiniProgram"));

        qfq2019.exit();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageUiCallsShowOnTheScreenAndReachTheApp() throws Exception {
        GameServer server = GameServer.start();
        // Kept so the finally block can restore the real console.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            UnityPlayerActivity game = loggedIn();
            WebViewActivity web = page(game);
            AppActionsBridge qfq2019 = bridge(web, "QFQ2019");
            WebModuleBridge qfq = bridge(web, "QFQ");

            qfq.showLoading("Please wait", "");
            idle();
            assertEquals("Please wait", ((TextView) web.findViewById(R.id.tip)).getText().toString());
            qfq.hideLoading();
            idle();
            // Hiding removes the tip view entirely, so it can no longer be found.
            assertNull(web.findViewById(R.id.tip));

            qfq.showToastWithType(1, "Saved");
            idle();
            assertEquals("Saved", ShadowToast.getTextOfLatestToast());
            // Type 3 shows the progress view in the failed state, and a delayed hide removes it
            // within two seconds.
            qfq.showToastWithType(3, "{}");
            System.gc(); // the pending hide outlives a collection
            assertTrue(waitFor(() -> web.findViewById(R.id.progress) != null
                    && ((ProgressView) web.findViewById(R.id.progress)).getStatus() == ProgressView.Status.LoadFail, 1000));
            assertTrue(waitFor(() -> web.findViewById(R.id.progress) == null, 2000));

            // The ready call makes the screen run onShow in the page.
            qfq.onQfqReady();
            idle();
            assertEquals("javascript:onShow()", lastScript(web));

            // Coin and cash from the page are written into the SDK model's ext.
            qfq2019.synchronizeCoin(120);
            qfq2019.synchronizeCash(1.5);
            assertEquals(120, QfqAdManager.getInstance().getSdkModel().getExt().getCoin());
            assertEquals(1.5, QfqAdManager.getInstance().getSdkModel().getExt().getBonusCash(), 0);

            // Redirected only now, so the log holds just what the track and reinstall calls print.
            System.setOut(new PrintStream(log, true));
            qfq.track("page_open", "{\"from\":\"shop\"}");
            // (?s) lets .* span line breaks, so the event name and its properties may sit on
            // different lines.
            assertTrue(log.toString().matches("(?s).*SensorsData track: \\{\"event\":\"page_open\".*\"from\":\"shop\".*"));
            qfq.reinstallApk("https://e.example/farm.apk", "md5", "{\"actionId\":\"a4\"}");
            // The reinstall report is printed later, from background work, hence the wait.
            assertTrue(waitFor(() -> log.toString().contains("\"methodName\":\"reinstallApk\""), 5000));
        } finally {
            // Output is restored before stopping the server so nothing later prints into the local
            // log.
            System.setOut(out);
            server.stop();
        }
    }
}
