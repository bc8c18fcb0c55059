/*
 * Checks that httpGet, httpPut and httpPost on UnityBridge answer the game through UnityPlayer
 * messages carrying the request id and result false. The first case is a local server that replies
 * with a non-zero status, and the others are a port with nothing listening. Replies arrive
 * asynchronously, so each check polls sent for up to 10 seconds. The three reply messages have
 * different names: OnHttpGetResponse, HttpPutResponse and OnHttpPostResponse.
 */
package app.unity;

import static app.TestApp.sent;
import static app.TestApp.waitFor;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import static org.junit.Assert.assertTrue;

/** The reply the game gets for HttpGet/HttpPut/HttpPost when the server refuses or is not there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityBridgeHttpTest {
    @Test
    public void replyEnvelopeOnServerErrorAndNoServer() throws Exception {
        // The local server answers every request with this fixed body, whose status is 3 rather
        // than the 0 that a fetched config carries.
        HttpServer server = TestApp.replying("{\"status\":3,\"msg\":\"no\",\"model\":{}}");
        // Clearing earlier messages makes sent see only the replies from this test.
        UnityPlayer.sentMessages.clear();
        UnityBridge bridge = new UnityBridge(RuntimeEnvironment.getApplication());
        try {
            bridge.httpGet(8, "http://127.0.0.1:" + server.getAddress().getPort() + "/", "game/load", null);
            assertTrue(waitFor(() -> sent("OnHttpGetResponse") != null, 10000));
            assertTrue(sent("OnHttpGetResponse"), sent("OnHttpGetResponse").contains("\"id\":8,\"result\":false"));
        } finally {
            // The server is stopped even when an assertion fails, so its port is not left open.
            server.stop(0);
        }

        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves it with no listener, so
        // the requests are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        bridge.httpPut(9, "http://127.0.0.1:" + closedPort + "/", "game/put", null);
        assertTrue(waitFor(() -> sent("HttpPutResponse") != null, 10000));
        // The PUT reply must also carry a non-empty error text.
        assertTrue(sent("HttpPutResponse"), sent("HttpPutResponse").contains("\"id\":9,\"result\":false")
                && !sent("HttpPutResponse").contains("\"error\":\"\""));
        bridge.httpPost(10, "http://127.0.0.1:" + closedPort + "/", "game/post", null);
        assertTrue(waitFor(() -> sent("OnHttpPostResponse") != null, 10000));
        assertTrue(sent("OnHttpPostResponse"), sent("OnHttpPostResponse").contains("\"id\":10,\"result\":false"));
    }
}
