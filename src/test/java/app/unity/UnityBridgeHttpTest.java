package app.unity;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reply the game gets for HttpGet/HttpPost/HttpPut, from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityBridgeHttpTest {
    private HttpServer server;
    private volatile String reply;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void replyEnvelopeOnSuccessServerErrorAndNoServer() throws Exception {
        UnityBridge bridge = new UnityBridge(RuntimeEnvironment.getApplication());
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        reply = "{\"status\":0,\"msg\":\"ok\",\"model\":{\"coin\":5}}";
        bridge.httpPost(7, base, "game/save", new JSONObject().put("k", "v"));
        JSONObject out = awaitMessage("OnHttpGetResponse");
        assertEquals(7, out.getInt("id"));
        assertTrue(out.getBoolean("result"));
        assertEquals(5, new JSONObject(out.getString("model")).getInt("coin"));

        reply = "{\"status\":3,\"msg\":\"no\",\"model\":{}}";
        bridge.httpGet(8, base, "game/load", null);
        out = awaitMessage("OnHttpGetResponse");
        assertEquals(8, out.getInt("id"));
        assertFalse(out.getBoolean("result"));

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        bridge.httpPut(9, "http://127.0.0.1:" + closedPort + "/", "game/put", null);
        out = awaitMessage("HttpPutResponse");
        assertEquals(9, out.getInt("id"));
        assertFalse(out.getBoolean("result"));
        assertFalse(out.getString("error").isEmpty());
    }

    private static JSONObject awaitMessage(String method) throws Exception {
        String prefix = "AndroidSDKListener." + method + "(";
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (String line : UnityPlayer.sentMessages) {
                if (line.startsWith(prefix)) {
                    UnityPlayer.sentMessages.remove(line);
                    return new JSONObject(line.substring(prefix.length(), line.length() - 1));
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + method);
    }
}
