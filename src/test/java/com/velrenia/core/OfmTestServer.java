/*
 * HTTP server on a free loopback port that answers /ofm/config with the given config, or with 500
 * when it is null. Every other /ofm/ request body is stored as a JSONObject in posts and answered
 * with "{}". start stops any earlier server and then calls AdManager.init with the new base URL,
 * so each start points the SDK at the newest server.
 */
package com.velrenia.core;

import com.sun.net.httpserver.HttpServer;
import com.velrenia.core.ad.AdManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The game's server for the tests: serves one OFM config (null: HTTP 500) and keeps the report bodies. */
class OfmTestServer {
    /**
     * Shared with the server's handler thread; readers lock on it as the handler does.
     */
    final List<JSONObject> posts = new ArrayList<>();
    private HttpServer server;

    void start(final String config) throws Exception {
        stop();
        // Port 0 lets the system pick a free port, which start reads back when it builds the base
        // URL.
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
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(out);
                try {
                    synchronized (posts) {
                        posts.add(new JSONObject(out.toString("UTF-8")));
                    }
                } catch (Exception e) {
                    // A body that is not a JSON object fails the exchange with a RuntimeException
                    // and is not stored.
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

    void stop() {
        if (server != null) {
            // A delay of 0 stops the server without waiting for running exchanges.
            server.stop(0);
        }
    }
}
