package com.velrenia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.TestApp;

import com.velrenia.core.ad.AdManager;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.core.common.model.ReportRecord;
import com.velrenia.core.report.EventReporter;
import com.velrenia.interstitial.api.OfmInterstitial;
import com.velrenia.interstitial.api.OfmInterstitialListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfmCoreTest {
    private static final String ADAPTER = FakeOfmAdapter.class.getName();
    private final OfmTestServer server = new OfmTestServer();
    private final List<JSONObject> posts = server.posts;
    private final List<String> events = new ArrayList<>();

    private void start(String config) throws Exception {
        server.start(config);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String config(String initAdapter, String adapter3, String report) {
        return "{\"version\":2,\"config_type\":1,\"network_key\":9,\"network_name\":\"fake\",\"init_adapter\":\"" + initAdapter + "\","
                + "\"adapters\":{\"3\":\"" + adapter3 + "\"},"
                + "\"units\":{\"p_ok\":{\"unit_id\":\"u1\",\"params\":{\"plid\":\"net1\"}},\"p_nounit\":{\"unit_id\":\"u2\",\"params\":{}}},"
                + "\"report\":" + report + "}";
    }

    private static void waitFor(BooleanSupplier cond) throws Exception {
        assertTrue("timed out", TestApp.waitFor(cond, 8000));
    }

    private OfmInterstitial interstitial(String placementId) {
        OfmInterstitial ad = new OfmInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), placementId);
        ad.setAdListener(new OfmInterstitialListener() {
            public void onInterstitialAdLoaded(IFilledAdInfo adInfo) { events.add("loaded"); }
            public void onInterstitialAdLoadFail(OfmAdError e) { events.add("fail " + e.getErrorCode() + " " + e.getPlatformErrorCode()); }
            public void onInterstitialAdClicked(IAdInfo adInfo) { events.add("click"); }
            public void onInterstitialAdShow(IAdInfo adInfo) { events.add("show " + adInfo.getOfmPlacementId()); }
            public void onInterstitialAdClose(IAdInfo adInfo) { events.add("close"); }
            public void onInterstitialAdVideoStart(IAdInfo adInfo) { }
            public void onInterstitialAdVideoEnd(IAdInfo adInfo) { }
            public void onInterstitialAdVideoError(OfmAdError e) { }
        });
        return ad;
    }

    private String loadAndWait(OfmInterstitial ad) throws Exception {
        ad.load(null);
        waitFor(() -> !events.isEmpty());
        return events.remove(0);
    }

    @Test
    public void interstitialLoadsThroughTheConfiguredAdapterShowsOnceAndIsTakenFromTheCache() throws Exception {
        start(config("", ADAPTER, "{\"switch\":1}"));
        OfmInterstitial ad = interstitial("p_ok");
        assertFalse(ad.isAdReady());
        assertEquals("loaded", loadAndWait(ad));
        assertTrue(ad.isAdReady());
        assertTrue(ad.checkAdStatus().isReady());

        ad.show(Robolectric.buildActivity(Activity.class).setup().get());
        waitFor(() -> events.size() == 2);
        assertEquals("[show p_ok, close]", events.toString());
        assertFalse(ad.isAdReady());
        assertFalse(ad.checkAdStatus().isReady());
    }

    @Test
    public void loadFailuresEndInTheirCodes() throws Exception {
        start(null);
        assertEquals("fail -1000 ", loadAndWait(interstitial("p_ok")));

        start(config("", "no.such.Adapter", "{}"));
        assertEquals("fail -1001 ", loadAndWait(interstitial("p_ok")));

        start(config(FakeOfmAdapter.FailingInit.class.getName(), ADAPTER, "{}"));
        assertEquals("fail -1003 ", loadAndWait(interstitial("p_ok")));

        start(config("", ADAPTER, "{}"));
        assertEquals("fail -1003 7", loadAndWait(interstitial("p_nounit")));
        assertEquals("fail -1003 7", loadAndWait(interstitial("p_missing")));
    }

    /** Sends reports 1, 2 and 3 under this report config; the server gets the expected ones (id:type). */
    private void assertReported(String report, String expected) throws Exception {
        start(config("", ADAPTER, report));
        events.clear();
        AdManager.getInstance().fetchConfig(new AdManager.ConfigCallback() {
            public void onConfigLoaded(com.velrenia.core.config.AdConfig c) { events.add("config"); }
            public void onConfigFailed(String error) { }
        });
        waitFor(() -> !events.isEmpty());
        for (String id : new String[]{"1", "2", "3"}) {
            ReportRecord r = new ReportRecord();
            r.eventId = id;
            r.trackingInfo = "max";
            EventReporter.sendReport(r);
        }
        Thread.sleep(3000); // the plain queue sends 2 s after its first report
        TestApp.waitFor(() -> expected.equals(sent().toString()), 5000);
        assertEquals(expected, sent().toString());
        synchronized (posts) {
            posts.clear();
        }
    }

    private List<String> sent() {
        List<String> sent = new ArrayList<>();
        synchronized (posts) {
            for (JSONObject body : posts) {
                JSONArray logs = body.optJSONArray("logs");
                for (int i = 0; i < logs.length(); i++) {
                    if (logs.optJSONObject(i).optString("eventId").length() == 1) sent.add(logs.optJSONObject(i).optString("eventId") + ":" + body.optInt("type"));
                }
            }
        }
        java.util.Collections.sort(sent);
        return sent;
    }

    @Test
    public void reportsFollowTheSwitchBlacklistAndWhitelist() throws Exception {
        assertReported("{\"switch\":0}", "[]");
        assertReported("{\"switch\":1,\"blacklist\":{\"2\":\"max,topon\",\"3\":\"topon\"}}", "[1:0, 3:0]");
        assertReported("{\"switch\":1,\"type\":5,\"whitelist\":{\"2\":\"max\"}}", "[1:0, 2:5, 3:0]");
        assertReported("{\"switch\":1,\"type\":1,\"id\":\"r9\",\"whitelist\":{\"2\":\"max\"},\"blacklist\":{\"1\":\"\",\"3\":\"max\"}}", "[1:0, 2:1]");
    }
}
