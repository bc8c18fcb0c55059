/*
 * Runs the OFM core against a local OfmTestServer. Each test starts the server with a JSON config
 * from config(), which also points AdManager at that server, and then loads interstitials or sends
 * reports. Load results arrive through the listener set in interstitial() and are stored as
 * strings in events, which loadAndWait takes one at a time. Reports are checked by waiting until
 * the OFM thread pool has no unfinished task, then reducing the server's captured bodies to sorted
 * "id:type" strings in sent(). startReporting must run before reports are sent, so that reports
 * from earlier tests are flushed and dropped first.
 */
package com.velrenia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import app.TestApp;

import com.velrenia.core.ad.AdEventForwarder;
import com.velrenia.core.ad.AdManager;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.core.api.adinfo.OfmBaseAdInfo;
import com.velrenia.core.common.model.ReportRecord;
import com.velrenia.core.common.util.thread.ThreadPool;
import com.velrenia.core.report.EventReporter;
import com.velrenia.core.report.TrackingScheduler;
import com.velrenia.core.track.model.AdRecord;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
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

    /**
     * Sets the init adapter and the adapter class for key "3", a load_delay of 1000 ms and the
     * single unit p_ok mapped to u1; report is spliced in as raw JSON, so it must be a valid JSON
     * value.
     */
    private static String config(String initAdapter, String adapter3, String report) {
        return "{\"version\":2,\"config_type\":1,\"network_key\":9,\"network_name\":\"fake\",\"init_adapter\":\"" + initAdapter + "\","
                + "\"adapters\":{\"3\":\"" + adapter3 + "\"},\"load_delay\":1000,"
                + "\"units\":{\"p_ok\":{\"unit_id\":\"u1\",\"params\":{\"plid\":\"net1\"}}},"
                + "\"report\":" + report + "}";
    }

    private static void waitFor(BooleanSupplier cond) throws Exception {
        // TestApp.waitFor gets an 8000 limit; a false result fails the test with "timed out".
        assertTrue("timed out", TestApp.waitFor(cond, 8000));
    }

    /** True once the OFM thread pool has run every task it was given, the queues' delayed sends included. */
    private static boolean poolDone() {
        try {
            // The executor field is read reflectively from the ThreadPool singleton.
            Field field = ThreadPool.class.getDeclaredField("executor");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(ThreadPool.getInstance());
            // The executor's task counts are approximate, so equal counts mean nothing was queued
            // or running at that moment; a task submitted after the check is not seen.
            return pool.getCompletedTaskCount() == pool.getTaskCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private OfmInterstitial interstitial(String placementId) {
        // The interstitial is bound to an Activity that Robolectric builds and runs through setup.
        OfmInterstitial ad = new OfmInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), placementId);
        ad.setAdListener(new OfmInterstitialListener() {
            public void onInterstitialAdLoaded(IFilledAdInfo adInfo) { events.add("loaded"); }
            // With no platform code the string ends in a space, as in "fail -1000 ".
            public void onInterstitialAdLoadFail(OfmAdError e) { events.add("fail " + e.getErrorCode() + " " + e.getPlatformErrorCode()); }
            public void onInterstitialAdClicked(IAdInfo adInfo) { }
            public void onInterstitialAdShow(IAdInfo adInfo) { }
            public void onInterstitialAdClose(IAdInfo adInfo) { }
            public void onInterstitialAdVideoStart(IAdInfo adInfo) { }
            public void onInterstitialAdVideoEnd(IAdInfo adInfo) { }
            public void onInterstitialAdVideoError(OfmAdError e) { }
        });
        return ad;
    }

    /**
     * Starts a load with a null argument, waits until the listener records something, and removes
     * the oldest event so the next check sees only new ones.
     */
    private String loadAndWait(OfmInterstitial ad) throws Exception {
        ad.load(null);
        waitFor(() -> !events.isEmpty());
        return events.remove(0);
    }

    @Test
    public void interstitialLoadsThroughTheConfiguredAdapterAndLoadsAgainAfterTheLoadDelay() throws Exception {
        start(config("", ADAPTER, "{\"switch\":1}"));
        OfmInterstitial ad = interstitial("p_ok");
        assertFalse(ad.isAdReady());
        assertEquals("loaded", loadAndWait(ad));
        assertTrue(ad.isAdReady());

        // The config is loaded now, so the next load starts after its load_delay of 1 s.
        long now = SystemClock.uptimeMillis();
        ad.load(null);
        // The time is read before load, so the next task on the main looper is due exactly 1000 ms
        // later, the config's load_delay.
        assertEquals(now + 1000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        waitFor(() -> !events.isEmpty());
        // Only one event is present, because loadAndWait removed the first one.
        assertEquals("[loaded]", events.toString());
    }

    @Test
    public void loadFailuresEndInTheirCodes() throws Exception {
        // With a null config the server answers 500 on /ofm/config, and the load ends in -1000.
        start(null);
        assertEquals("fail -1000 ", loadAndWait(interstitial("p_ok")));

        start(config("", "no.such.Adapter", "{}"));
        // An adapter class that does not exist ends the load in -1001.
        assertEquals("fail -1001 ", loadAndWait(interstitial("p_ok")));

        start(config(FakeOfmAdapter.FailingInit.class.getName(), ADAPTER, "{}"));
        // The init adapter that always fails ends the load in -1003.
        assertEquals("fail -1003 ", loadAndWait(interstitial("p_ok")));
    }

    /**
     * Sends reports 1, 2 and 3 and tracking events 4 and 6 under this report config; the server gets
     * the expected ones (id:type, and the report id when there is one).
     */
    private void assertReported(String report, String expected) throws Exception {
        startReporting(report);
        // Reports 1 to 3 carry tracking info "max", the value the blacklist and whitelist entries
        // in the tests are matched against.
        for (String id : new String[]{"1", "2", "3"}) {
            ReportRecord r = new ReportRecord();
            r.eventId = id;
            r.trackingInfo = "max";
            EventReporter.sendReport(r);
        }
        AdRecord record = new AdRecord();
        record.setTrackingInfo("max");
        // Tracking events 4 and 6 go through the scheduler singleton with the same "max" record.
        TrackingScheduler.getInstance(RuntimeEnvironment.getApplication()).schedule(4, record);
        TrackingScheduler.getInstance(RuntimeEnvironment.getApplication()).schedule(6, record);
        waitFor(OfmCoreTest::poolDone);
        assertEquals(expected, sent().toString());
    }

    /** Starts the server with this report config and loads it; what earlier tests sent is dropped. */
    private void startReporting(String report) throws Exception {
        start(config("", ADAPTER, report));
        events.clear();
        // fetchConfig makes the new report config take effect; its callback adds "config" so the
        // wait below ends.
        AdManager.getInstance().fetchConfig(new AdManager.ConfigCallback() {
            public void onConfigLoaded(com.velrenia.core.config.AdConfig c) { events.add("config"); }
            public void onConfigFailed(String error) { }
        });
        waitFor(() -> !events.isEmpty());
        waitFor(OfmCoreTest::poolDone); // earlier tests' reports are sent first
        // posts is cleared under its lock, the lock the server's handler thread takes to add to
        // it.
        synchronized (posts) {
            posts.clear();
        }
    }

    @Test
    public void inShowMode1AShowAndAVideoStartAreOneShowAndAPlayFailureWithNoConfigIsReported() throws Exception {
        startReporting("{\"switch\":1,\"enable_flag\":1}");
        FakeOfmAdapter adapter = new FakeOfmAdapter();
        AdRecord record = new AdRecord();
        // The record with show mode "1" is set on the adapter that the forwarder wraps; the
        // expected result shows two tracking events for the three calls.
        record.setShowMode("1");
        adapter.setOfmTrackingInfo(record);
        // The forwarder wraps the adapter, with its other two arguments null.
        AdEventForwarder forwarder = new AdEventForwarder(adapter, null, null);
        forwarder.onAdShow(new OfmBaseAdInfo(9));
        forwarder.onAdVideoStart(new OfmBaseAdInfo(9));
        forwarder.onAdVideoPlayFail("7", "no video");
        waitFor(OfmCoreTest::poolDone);
        assertEquals("[4:2, 8:2]", sent().toString());
        // The play failure also posts event 1004661, which sent() drops because it keeps only
        // one-character ids, so it is looked for in the raw posts.
        assertTrue(posts.toString().contains("\"eventId\":\"1004661\""));
    }

    /**
     * Turns each log in each post into its id, taking eventId or else event_type, then ":", the
     * post's type and any report_id; for example a post of type 1 with report_id r9 and eventId 2
     * gives "2:1r9". Only one-character ids are kept, and the list is sorted so sending order does
     * not matter.
     */
    private List<String> sent() {
        List<String> sent = new ArrayList<>();
        synchronized (posts) {
            for (JSONObject body : posts) {
                JSONArray logs = body.optJSONArray("logs");
                for (int i = 0; i < logs.length(); i++) {
                    String id = logs.optJSONObject(i).optString("eventId", logs.optJSONObject(i).optString("event_type"));
                    if (id.length() == 1) sent.add(id + ":" + body.optInt("type") + body.optString("report_id"));
                }
            }
        }
        java.util.Collections.sort(sent);
        return sent;
    }

    @Test
    public void reportsFollowTheSwitchBlacklistAndWhitelistAndTrackingEventsTheEnableFlagAndBlockedTypes() throws Exception {
        // With switch 0 none of reports 1 to 3 is sent, while enable_flag 1 lets both tracking
        // events through with type 2.
        assertReported("{\"switch\":0,\"enable_flag\":1}", "[4:2, 6:2]");
        // Report 2 is blacklisted for max, and report 3 only for topon, so it is sent; with no
        // enable_flag no tracking event is sent.
        assertReported("{\"switch\":1,\"blacklist\":{\"2\":\"max,topon\",\"3\":\"topon\"}}", "[1:0, 3:0]");
        // The whitelisted report 2 is sent with type 5, the others with 0; event 6 is blocked for
        // max, while event 4 is blocked only for topon.
        assertReported("{\"switch\":1,\"type\":5,\"whitelist\":{\"2\":\"max\"},\"enable_flag\":1,\"blocked_types\":{\"4\":\"topon\",\"6\":\"topon,max\"}}", "[1:0, 2:5, 3:0, 4:2]");
        // Report 2 goes out with type 1 and id r9, report 3 is blacklisted for max, and the empty
        // blacklist entry for 1 still lets it through.
        assertReported("{\"switch\":1,\"type\":1,\"id\":\"r9\",\"whitelist\":{\"2\":\"max\"},\"blacklist\":{\"1\":\"\",\"3\":\"max\"}}", "[1:0, 2:1r9]");
    }
}
