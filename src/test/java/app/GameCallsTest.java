/*
 * Drives the game's public calls on UnityPlayerActivity under Robolectric with a local GameServer
 * answering, and reads the results from UnityPlayer.sentMessages, the server's request log and the
 * shadowed Android services. A fresh server starts before each test; a test that stops it either
 * nulls the field, so the after-method skips it, or starts a new one. loggedIn launches the game
 * and requires a successful OnLogin, and the message helpers parse the JSON between the
 * parentheses of a sent message.
 */
package app;

import static app.TestApp.sent;
import static app.TestApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.ad.select.PrefsHelper;
import app.ads.adapter.AdSdkHelper;
import app.qfq.manager.QfqAdManager;
import server.GameServer;

/** The game's calls on UnityPlayerActivity, with the game's server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        // Null after a test has stopped the server itself, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void loginBindsOneUserPerDeviceAndReportsTheServerDown() throws Exception {
        UnityPlayerActivity game = loggedIn();
        // The user record arrives as a JSON string inside the data field of the OnLogin body.
        JSONObject user = new JSONObject(message("OnLogin").getString("data"));
        assertTrue(user.getBoolean("isNewMember"));
        assertEquals(body(sent("OnLogin")), game.GetLoginData());
        assertTrue(game.GetIsLogin());

        // Clearing first makes the wait match only the OnLogin sent in reply to this call.
        UnityPlayer.sentMessages.clear();
        game.Reconnect();
        assertTrue(waitFor(() -> sent("OnLogin") != null, 10000));
        JSONObject again = new JSONObject(message("OnLogin").getString("data"));
        // The same device keeps its id and registration time on a second login, now as an existing
        // member.
        assertEquals(user.getString("id"), again.getString("id"));
        assertEquals(user.getString("registTime"), again.getString("registTime"));
        assertFalse(again.getBoolean("isNewMember"));

        stopServer();
        server = null;
        UnityPlayer.sentMessages.clear();
        game.Login();
        assertTrue(waitFor(() -> sent("OnLogin") != null, 10000));
        assertFalse(message("OnLogin").getBoolean("result"));
        assertEquals("HTTP request is error", message("OnLogin").getString("error"));
    }

    @Test
    public void withoutTheServerTheConfigsAreEmptyUntilReconnect() throws Exception {
        stopServer();
        UnityPlayerActivity game = TestApp.launch();
        assertTrue(waitFor(() -> sent("OnLogin") != null, 10000));
        assertFalse(message("OnLogin").getBoolean("result"));
        assertEquals("[]", game.GetOkeySpinConfig());
        assertEquals("[]", game.GetInteractiveConfig());
        assertEquals("[]", game.GetInteractiveEntrance());

        server = GameServer.start();
        UnityPlayer.sentMessages.clear();
        game.Reconnect();
        assertTrue(waitFor(() -> sent("OnLogin") != null, 10000));
        assertTrue(message("OnLogin").getBoolean("result"));
        // After a good login the configs hold the server's entries; the two lists spell the
        // placement key differently, placementId and placementID.
        assertEquals("okspin_icon_1", new JSONArray(game.GetOkeySpinConfig()).getJSONObject(0).getString("placementId"));
        assertEquals("okspin_space_1", new JSONArray(game.GetInteractiveConfig()).getJSONObject(0).getString("placementID"));
        assertFalse(new JSONArray(game.GetInteractiveEntrance()).getJSONObject(0).getString("adEntranceUrl").isEmpty());
    }

    @Test
    public void stateFromTheStartAndTheNetworkReceiver() throws Exception {
        UnityPlayerActivity game = loggedIn();
        assertFalse(game.GetIsWhitePackage());
        assertEquals("en", game.GetLanguageType());
        assertEquals("US", game.GetCountry());
        game.CheckUpdate();
        assertFalse(message("OnCheckUpdate").getBoolean("result"));

        assertTrue(game.IsConnected());
        // Removing the active network, sending the connectivity broadcast and idling the main
        // looper delivers the change to the game's receiver.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.IsConnected());
        // This OnLogin must be newer than the one loggedIn checked, whose result was true: the
        // receiver reports the lost network as a failed login.
        assertFalse(message("OnLogin").getBoolean("result"));
    }

    @Test
    public void theTurnFallsBackToThePrefAndDecidesBlackOrWhite() throws Exception {
        UnityPlayerActivity game = loggedIn();
        game.BlackPackageRegister();
        // Three seconds of main-looper time let anything posted with a delay run, and
        // ChangeToBlack is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("AndroidSDKListener.ChangeToBlack()", sent("ChangeToBlack"));

        // getTurn prefers the ad config's turn, 1 after this login, over the qfq_turn pref; only
        // with the config turn set to 0 does the pref's 5 come through.
        PrefsHelper.putIntPref(app, "qfq_turn", 5);
        assertEquals(1, AdSdkHelper.getTurn());
        QfqAdManager.getInstance().getAdConfig().setTurn(0);
        assertEquals(5, AdSdkHelper.getTurn());
        // With the pref also at 0, a fresh login marks the package white and CheckBlack sends
        // nothing in the next three seconds.
        PrefsHelper.putIntPref(app, "qfq_turn", 0);
        UnityPlayer.sentMessages.clear();
        game.Login();
        assertTrue(waitFor(() -> sent("OnLogin") != null, 10000));
        assertTrue(game.GetIsWhitePackage());
        game.CheckBlack();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(sent("ChangeToBlack"));
    }

    @Test
    public void httpCallsGoToTheAddressTheGamePasses() throws Exception {
        UnityPlayerActivity game = loggedIn();
        // Base address and path are passed separately; the server echoes the method, path and
        // params it received in a model object.
        String base = "http://127.0.0.1:" + GameServer.PORT + "/";
        game.HttpGet(1, base, "game/load", "{\"a\":1}");
        JSONObject model = new JSONObject(awaitMessage("OnHttpGetResponse").getString("model"));
        assertEquals("GET", model.getString("method"));
        // GET params travel in the query string, so 1 comes back as the string "1"; the POST body
        // below keeps 2 as a number.
        assertEquals("1", model.getJSONObject("params").getString("a"));

        game.HttpPost(2, base, "game/save", "{\"b\":2}");
        model = new JSONObject(awaitMessage("OnHttpPostResponse").getString("model"));
        assertEquals("game/save", model.getString("path"));
        assertEquals(2, model.getJSONObject("params").getInt("b"));

        game.HttpPut(3, base, "game/put", "");
        // The PUT reply uses the name HttpPutResponse, without the On prefix, and nests the echoed
        // model one level deeper.
        JSONObject put = awaitMessage("HttpPutResponse");
        assertEquals(3, put.getInt("id"));
        assertEquals("PUT", new JSONObject(put.getString("model")).getJSONObject("model").getString("method"));
    }

    @Test
    public void trackEventReachesTheServerWithTheAnalyticsProperties() throws Exception {
        UnityPlayerActivity game = loggedIn();
        game.TrackEvent("level_up", "{\"lv\":3}");
        game.TrackEvent("game_start", "");
        // the requests go out on a thread pool, in either order
        assertTrue(waitFor(() -> request("game_start") != null && request("level_up") != null, 5000));
        // sensorData is itself a JSON string holding the event's own properties together with
        // analytics properties such as $os.
        JSONObject data = new JSONObject(new JSONObject(request("level_up")).getString("sensorData"));
        assertEquals(3, data.getInt("lv"));
        assertEquals("Android", data.getString("$os"));
    }

    @Test
    public void storeCallsOpenTheStoreOrTheBrowser() throws Exception {
        UnityPlayerActivity game = TestApp.launch();
        // Only a browser for https links is registered, so the store call falls back to the web
        // store page.
        handles("com.example.browser", "https");
        game.OpenAppStore();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());

        // Once a handler for market links exists, the call targets that package directly with a
        // market link, and the score page opens the same link.
        handles("com.android.vending", "market");
        game.OpenAppStore();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        game.OpenAppStoreScorePage();
        assertEquals(store.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void assetsVibrationAndRestart() throws Exception {
        UnityPlayerActivity game = TestApp.launch();
        assertEquals("1.0.0\n", game.ReadTextFromAssets("version.txt"));
        assertNull(game.ReadTextFromAssets("missing.txt"));
        // Offset 2, length 3 of "1.0.0\n" covers indices 2 to 4, giving "0.0".
        assertArrayEquals("0.0".getBytes(), game.LoadBytes("version.txt", 2, 3));

        game.VibratorOn(new long[]{0, 100, 50}, -1);
        assertArrayEquals(new long[]{0, 100, 50}, shadowOf(game.getSystemService(Vibrator.class)).getPattern());

        assertTrue(game.RestartApplication());
        assertTrue(game.isFinishing());
        // The restart intent appears after the call returns, so the test waits with peek, which
        // leaves the intent for getNextStartedActivity to take.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void queryParamsAndDaysSinceRegistration() throws Exception {
        loggedIn();
        String query = AdSdkHelper.buildQueryParams(app);
        // Between the leading ?r= and the closing _turn=1, matching getTurn's 1 after login, come
        // version, channel, app id, device id and an adjust JSON object.
        assertTrue(query.startsWith("?r="));
        assertTrue(query.contains("&_av=1.0.0&_ch=10001&_appid=" + AdSdkHelper.getAppId()
                + "&imei2=" + QfqAdManager.getInstance().getDeviceId() + "&adjust={"));
        assertTrue(query.endsWith("&_turn=1"));

        // One day is 86,400,000 ms, so three days back gives 3.
        long day = 24 * 3600 * 1000L;
        assertEquals(0, AdSdkHelper.getDaysSince(System.currentTimeMillis()));
        assertEquals(3, AdSdkHelper.getDaysSince(System.currentTimeMillis() - 3 * day));
    }

    private UnityPlayerActivity loggedIn() throws Exception {
        UnityPlayerActivity game = TestApp.launch();
        assertTrue(waitFor(() -> sent("OnLogin") != null, 10000));
        assertTrue(message("OnLogin").getBoolean("result"));
        return game;
    }

    /**
     * Registers an activity of package pkg for ACTION_VIEW intents with this scheme;
     * CATEGORY_DEFAULT is needed for it to match intents passed to startActivity.
     */
    private void handles(String pkg, String scheme) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The params of the first request to the server that holds this text, or null. */
    private String request(String text) {
        for (String request : server.requests) {
            if (request.contains(text)) {
                // Each request is logged as method, path and params separated by spaces; the limit
                // of 3 keeps spaces inside the params intact.
                return request.split(" ", 3)[2];
            }
        }
        return null;
    }

    private static JSONObject awaitMessage(String method) throws Exception {
        // Clears before waiting, so it relies on the reply arriving after the call that causes it
        // has returned.
        UnityPlayer.sentMessages.clear();
        assertTrue(waitFor(() -> sent(method) != null, 5000));
        return message(method);
    }

    private static JSONObject message(String method) throws Exception {
        return new JSONObject(body(sent(method)));
    }

    private static String body(String message) {
        // Takes what lies between the first '(' and the final character, so
        // AndroidSDKListener.GetOkSpinReward(100) gives 100.
        return message.substring(message.indexOf('(') + 1, message.length() - 1);
    }
}
