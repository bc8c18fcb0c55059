/*
 * Checks the interstitial, reward video and banner paths as the game calls them through ShowAd and
 * BannerAdShow, with ad configs swapped in through LoadersTestConfig. Results are read from
 * UnityPlayer messages, the preload checks, toasts, the selection rules in AdSelector and the ad
 * action reports the server logs, which adAction searches.
 */
package app;

import static app.TestApp.sent;
import static app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ad.select.AdSelector;
import app.ad.select.LoadersTestConfig;
import app.qfq.manager.QfqAdManager;
import server.GameServer;

/** Interstitial and reward video on the MAX path, as the game asks for them. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {
    /**
     * The ShowAd request for the interstitial unit code, shared by several tests.
     */
    static final String INTER = "{\"adType\":2,\"codeId\":\"qfq_inter_ad\"}";
    private GameServer server;
    private UnityPlayerActivity activity;

    /** The parameters of the last ad action report of this class and method, or null. */
    static JSONObject adAction(GameServer server, String className, String method) {
        JSONObject found = null;
        // Scans every request and keeps overwriting found, so the last matching report wins.
        for (String request : server.requests) {
            if (request.startsWith("POST /adaction ")) {
                JSONObject params;
                try {
                    // 15 is the length of the "POST /adaction " prefix, so the rest is the JSON
                    // params; unparsable params fail the test.
                    params = new JSONObject(request.substring(15));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
                if (className.equals(params.optString("className")) && method.equals(params.optString("methodName"))) {
                    found = params;
                }
            }
        }
        return found;
    }

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        activity = TestApp.launch();
        assertTrue(waitFor(() -> QfqAdManager.getInstance().getInitialized().get(), 5000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void preloadedAdsAreReadyAndTheCachedInterstitialIsShownThenTheNextPreloaded() throws Exception {
        // Right after launch nothing is preloaded yet; both ad kinds must become ready within five
        // seconds.
        assertFalse(activity.IsCacheFullScreenAd() || activity.IsCacheRewardAd());
        assertTrue(waitFor(() -> activity.IsCacheFullScreenAd() && activity.IsCacheRewardAd(), 5000));
        activity.ShowAd(INTER);
        assertTrue(waitFor(() -> sent("OnShowAdFinished") != null, 5000));
        // OnAdShow must come before OnShowAdFinished in the order the messages were sent.
        assertTrue(UnityPlayer.sentMessages.indexOf(sent("OnAdShow")) < UnityPlayer.sentMessages.indexOf(sent("OnShowAdFinished")));
        // The ad shown is the preloaded MAX interstitial.
        assertTrue(sent("OnShowAdFinished").contains("\"result\":true") && sent("OnShowAdFinished").contains("max_inter_1"));
        // After the cached interstitial is used, the next one is preloaded and the check turns
        // true again.
        assertTrue(waitFor(activity::IsCacheFullScreenAd, 5000));
    }

    @Test
    public void theRewardVideoShowsAndTellsTheGameItFinished() throws Exception {
        activity.ShowAd("{\"adType\":1,\"codeId\":\"qfq_reward_ad\"}");
        assertTrue(waitFor(() -> sent("OnShowAdFinished") != null, 5000));
        assertTrue(sent("OnAdShow") != null && sent("OnShowAdFinished").contains("max_reward_1"));
    }

    @Test
    public void aFailedLoadShowsTheToastAndNeverFinishes() throws Exception {
        // A single position whose only MAX unit never loads here, so every try fails.
        LoadersTestConfig.use("{\"adTurn\":1,\"position\":[{\"type\":5,\"code\":\"qfq_inter_ad\",\"max_un\":\"max_inter_gone\","
                + "\"priority\":{\"type\":5,\"max_un\":1,\"topon_un\":0}}]}");
        activity.ShowAd(INTER);
        // The load is tried five times, 2, 4, 8 and 16 s apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Loading video failed.please try again later!", ShadowToast.getTextOfLatestToast());
        assertNull(sent("OnAdShow"));
        assertNull(sent("OnShowAdFinished"));
    }

    @Test
    public void showClickAndCloseReachTheServer() throws Exception {
        activity.ShowAd(INTER);
        activity.BannerAdShow();
        ViewGroup banner = activity.findViewById(R.id.bannerBottom);
        // Waiting for the banner's onAdShow report ensures its view is in bannerBottom before it
        // is clicked.
        assertTrue(waitFor(() -> adAction(server, "QFQBannerAd", "onAdShow") != null, 5000));
        banner.getChildAt(0).performClick();
        // each signed by SignUtil.signJsonPayload (SignUtilTest)
        for (String[] action : new String[][] {{"QFQFullScreenVideoAd", "onAdShow"}, {"QFQFullScreenVideoAd", "onAdClose"}, {"QFQBannerAd", "onAdClicked"}}) {
            assertTrue(action[1], waitFor(() -> adAction(server, action[0], action[1]) != null, 5000));
        }
    }

    @Test
    public void aShownInterstitialCountsForTheDaysRuleAndTheVideoCountAndTheNextShowTakesTheListsNextId() throws Exception {
        // Two interstitial units, with a rule allowing max_inter_1 one show in total, so it is
        // picked first and then used up.
        LoadersTestConfig.use("{\"adTurn\":1,\"position\":[{\"type\":5,\"code\":\"qfq_inter_ad\",\"max_un\":\"max_inter_1,max_inter_2\","
                + "\"priority\":{\"type\":5,\"max_un\":1,\"topon_un\":0}}],\"platformRuleGroup\":[{\"channel\":\"max_un\","
                + "\"advertId\":\"max_inter_1\",\"platformName\":\"AppLovin\",\"adType\":5,\"ruleTime\":60,\"ruleFrequency\":5,"
                + "\"totalFrequency\":1,\"totalClicks\":1}]}");
        assertEquals("max_inter_1", AdSelector.findEligibleAdvertId("max_un", 5));
        activity.ShowAd(INTER);
        assertTrue(waitFor(() -> sent("OnShowAdFinished") != null, 5000));
        // The day's one show under the rule is used up.
        assertNull(AdSelector.findEligibleAdvertId("max_un", 5));
        // getVideoCount counts shown videos of type 5, the position type used in the config above.
        assertEquals(1, AdSelector.getVideoCount(5));
        UnityPlayer.sentMessages.clear();
        activity.ShowAd(INTER);
        assertTrue(waitFor(() -> sent("OnShowAdFinished") != null, 5000));
        // With the first unit ruled out, the next show takes the list's second unit.
        assertTrue(sent("OnShowAdFinished").contains("max_inter_2"));
    }
}
