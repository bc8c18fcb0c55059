/*
 * Checks UserBinder's login results through an AdEventBridge.ResponseCallback that logs each
 * result into failures. Login reads its server from Base64 app meta-data. So each reply-driven
 * case starts a local HTTP server that answers with the given body, writes that server's port into
 * the meta-data, and polls the main looper until a result arrives.
 */
package ad.loader;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.tracking.UserProfile;
import app.TestApp;
import ads.sdk.AdConfig;
import ads.sdk.AdEventBridge;
import app.qfq.manager.QfqAdManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Login failures: SDK not started, a reply without a user; a user without ext (no server: GameCallsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserBinderTest {
    private final List<String> failures = new ArrayList<>();
    /**
     * Successes are logged as "success" plus the user id, so either outcome can be compared as one
     * string.
     */
    private final AdEventBridge.ResponseCallback callback = new AdEventBridge.ResponseCallback() {
        @Override
        public void onResult(UserProfile userProfile, String rawResponse) {
            failures.add("success " + userProfile.getId());
        }

        @Override
        public void onFail(String failInfo) {
            failures.add(failInfo);
        }
    };

    @Before
    public void setUp() {
        // Each test starts from an initialised manager with app id 367 and channel 10001. The
        // cases below then set the initialized flag themselves.
        QfqAdManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new AdConfig.Builder().setCodeId("367").setAppName("app-key").setChannel("10001").build(), null, null);
    }

    @Test
    public void loginFailsBeforeInitAndOnAReplyWithoutAUser() throws Exception {
        // With the flag false, the failure is already in the list when setResponseCallback
        // returns, so no polling happens before it is read.
        QfqAdManager.getInstance().getInitialized().set(false);
        new UserBinder().setResponseCallback(callback);
        assertEquals("SDK_INIT_FAILD", failures.remove(0));

        // A non-zero status with no model is reported as bad response data.
        assertEquals("response data is error", loginAnswer("{\"status\":1,\"msg\":\"no user\",\"ext\":{}}"));
    }

    @Test
    public void aReplyWithAUserButNoExtLogsIn() throws Exception {
        // The user id comes as the string "7" inside model and is read back through getId; the
        // missing ext is not treated as a failure.
        assertEquals("success 7", loginAnswer("{\"status\":0,\"model\":{\"id\":\"7\",\"time\":\"2026-01-01 10:00:00\"}}"));
    }

    /** Logs in, the SDK started, against a server that gives this reply; returns what the callback heard. */
    private String loginAnswer(String reply) throws Exception {
        // Set true so that UserBinder goes on to the network request.
        QfqAdManager.getInstance().getInitialized().set(true);
        HttpServer server = TestApp.replying(reply);
        try {
            pointServerAt(server.getAddress().getPort());
            new UserBinder().setResponseCallback(callback);
            return awaitFailure();
        } finally {
            // Stopped at once, even when login throws, so the next test can start its own server.
            server.stop(0);
        }
    }

    private static void pointServerAt(int port) {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test change the meta-data that the app reads
        // at runtime.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        // The base URL is written Base64-encoded without line wrapping, and ends in a slash.
        info.applicationInfo.metaData.putString("BASE_URL_KEY",
                Base64.encodeToString(("http://127.0.0.1:" + port + "/").getBytes(), Base64.NO_WRAP));
    }

    private String awaitFailure() throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep each, about ten seconds. Each round first runs
        // pending main-looper tasks so that a result posted there can arrive.
        for (int i = 0; i < 500 && failures.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // "none" stands for no result in time, so a timeout fails the equality check with a
        // readable value.
        return failures.isEmpty() ? "none" : failures.remove(0);
    }
}
