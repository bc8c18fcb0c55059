package com.velrenia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfmCoreTest {
    private static final String ADAPTER = FakeOfmAdapter.class.getName();
    private HttpServer server;
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /** Serves the config on GET /ofm/config and keeps the bodies of POST /ofm/report. */
    private void start(final String config) throws Exception {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ofm/", exchange -> {
            byte[] answer = "{}".getBytes("UTF-8");
            int code = 200;
            if (exchange.getRequestURI().getPath().equals("/ofm/config")) {
                if (config == null) {
                    code = 500;
                } else {
                    answer = config.getBytes("UTF-8");
                }
            } else {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                try {
                    synchronized (posts) {
                        posts.add(new JSONObject(out.toString("UTF-8")));
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            exchange.sendResponseHeaders(code, answer.length);
            OutputStream os = exchange.getResponseBody();
            os.write(answer);
            os.close();
        });
        server.start();
        AdManager.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort(), "app1", "key1", "user1");
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static String config(String initAdapter, String adapter3, String report) {
        return "{\"version\":2,\"config_type\":1,\"network_key\":9,\"network_name\":\"fake\",\"init_adapter\":\"" + initAdapter + "\","
                + "\"adapters\":{\"3\":\"" + adapter3 + "\"},"
                + "\"units\":{\"p_ok\":{\"unit_id\":\"u1\",\"params\":{\"plid\":\"net1\"}},\"p_nounit\":{\"unit_id\":\"u2\",\"params\":{}}},"
                + "\"report\":" + report + "}";
    }

    private static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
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

    private List<String> reported(String report) throws Exception {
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
        Thread.sleep(3000);
        List<String> sent = new ArrayList<>();
        synchronized (posts) {
            for (JSONObject body : posts) {
                JSONArray logs = body.getJSONArray("logs");
                for (int i = 0; i < logs.length(); i++) {
                    if (logs.getJSONObject(i).getString("eventId").length() == 1) sent.add(logs.getJSONObject(i).getString("eventId") + ":" + body.getInt("type"));
                }
            }
            posts.clear();
        }
        java.util.Collections.sort(sent);
        return sent;
    }

    @Test
    public void reportsFollowTheSwitchBlacklistAndWhitelist() throws Exception {
        assertEquals("[]", reported("{\"switch\":0}").toString());
        assertEquals("[1:0, 3:0]", reported("{\"switch\":1,\"blacklist\":{\"2\":\"max,topon\",\"3\":\"topon\"}}").toString());
        assertEquals("[1:0, 2:5, 3:0]", reported("{\"switch\":1,\"type\":5,\"whitelist\":{\"2\":\"max\"}}").toString());
        assertEquals("[1:0, 2:1]", reported("{\"switch\":1,\"type\":1,\"id\":\"r9\",\"whitelist\":{\"2\":\"max\"},\"blacklist\":{\"1\":\"\",\"3\":\"max\"}}").toString());
    }
}
