// Stand-in for the Roulax ad server: a plain HTTP server on 127.0.0.1. "v1/init" answers the
// default settings of each ad type; "v1/ad" answers one offer built from the request (its unit, ad
// type and bid floor) whose video, end card, click and tracking URLs it serves itself: the video is
// a few bytes, the click redirects to a market:// link; a unit it has no offers for (taken out by
// withoutOffers) gets an empty list. Events are taken and printed.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RoulaxAdServer {
    /** The port the SDK's Const.baseUrl names. */
    public static final int PORT = 18090;
    private static final int[] AD_TYPES = {91, 92, 93, 94, 95};

    private final AtomicInteger offers = new AtomicInteger();
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final Set<String> emptyUnits = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    /** Port 0 takes a free port; baseUrl() tells which. */
    public static RoulaxAdServer start(int port) throws IOException {
        RoulaxAdServer adServer = new RoulaxAdServer();
        adServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        adServer.server.createContext("/", adServer::handle);
        adServer.server.start();
        return adServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many requests a path (such as "v1/init") has had; an event counts as "v1/event <name>" too. */
    public int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** The server has no offers for the unit from now on. */
    public void withoutOffers(String unitId) {
        emptyUnits.add(unitId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.merge(path, 1, Integer::sum);
        String type = "application/json";
        byte[] reply;
        try {
            if (path.equals("v1/init")) {
                reply = settings().toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("v1/ad")) {
                JSONObject request = new JSONObject(body);
                JSONArray offers = new JSONArray();
                if (!emptyUnits.contains(request.getString("unit_id"))) offers.put(offer(request));
                reply = offers.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("v1/event")) {
                JSONObject event = new JSONObject(body);
                System.out.println("ad server <- event " + event.optString("event") + " " + event.optString("unit_id"));
                requests.merge(path + " " + event.optString("event"), 1, Integer::sum);
                reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("video/")) {
                type = "video/mp4";
                reply = new byte[2048];
            } else if (path.startsWith("endcard/")) {
                type = "text/html";
                reply = ("<html><body><h1>" + path.substring(8) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("click/")) {
                exchange.getResponseHeaders().add("Location", "market://details?id=offer." + path.substring(6));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            } else if (path.startsWith("track/")) {
                reply = new byte[0];
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static JSONArray settings() throws JSONException {
        JSONArray settings = new JSONArray();
        for (int adType : AD_TYPES) {
            settings.put(new JSONObject().put("unit_id", "").put("ad_type", adType).put("template_id", adType * 10 + 1)
                    .put("ad_cache_time", 1800).put("close_button_delay_time", 5).put("close_button_pos", 2));
        }
        return settings;
    }

    private JSONObject offer(JSONObject request) throws JSONException {
        String id = request.getString("unit_id") + "-" + offers.incrementAndGet();
        String base = baseUrl();
        System.out.println("ad server <- ad request " + request.optInt("ad_type") + " " + id);
        return new JSONObject()
                .put("offer_id", id)
                .put("template_id", String.valueOf(request.optInt("ad_type") * 10 + 1))
                .put("price", request.optDouble("bid_floor", 0) + 0.5)
                .put("video_url", base + "video/" + id + ".mp4")
                .put("end_card", base + "endcard/" + id + ".html")
                .put("click_url", base + "click/" + id)
                .put("notice_url", new JSONArray().put(base + "track/notice/" + id))
                .put("impression_url", new JSONArray().put(base + "track/impression/" + id))
                .put("ad_tracking", new JSONObject().put("complete", new JSONArray().put(base + "track/complete/" + id)));
    }
}
