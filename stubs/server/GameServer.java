// Stand-in for the game's server: a plain HTTP server on 127.0.0.1. It answers the ad config from
// adconfig.json and the OFM config from ofmconfig.json beside this file, keeps one user per device
// for "binduser", and answers every other request with what was sent; each request is printed and kept.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    public static final int PORT = 18088;
    public static final String CONFIG = "stubs/server/adconfig.json";
    public static final String OFM_CONFIG = "stubs/server/ofmconfig.json";

    /** Every request received, as printed: "<method> /<path> <params>". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private HttpServer server;

    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        gameServer.server.createContext("/", gameServer::handle);
        gameServer.server.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] reply;
        try {
            JSONObject params = params(exchange);
            String request = exchange.getRequestMethod() + " /" + path + " " + params;
            requests.add(request);
            System.out.println("server <- " + request);
            reply = answer(path, exchange.getRequestMethod(), params).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            reply = ("{\"status\":1,\"msg\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONObject answer(String path, String method, JSONObject params) throws JSONException, IOException {
        if (path.endsWith("ofm/config")) {
            return read(OFM_CONFIG);
        }
        JSONObject ext = new JSONObject();
        JSONObject model;
        if (path.endsWith("adconfig")) {
            model = read(CONFIG);
        } else if (path.endsWith("binduser")) {
            model = bindUser(params);
            ext.put("coin", model.getInt("coin")).put("token", model.getString("token"));
        } else {
            model = new JSONObject().put("path", path).put("method", method).put("params", params);
        }
        ext.put("ts", String.valueOf(System.currentTimeMillis())).put("systime", now());
        return new JSONObject().put("status", 0).put("msg", "ok").put("ext", ext).put("model", model);
    }

    /**
     * One user per device: the first bind creates it as a new member, later binds find it again.
     */
    private synchronized JSONObject bindUser(JSONObject params) throws JSONException {
        String device = params.optString("androidId", params.optString("_imei2", params.optString("mac")));
        JSONObject user = users.get(device);
        if (user == null) {
            user = new JSONObject().put("id", String.valueOf(100000 + users.size() + 1)).put("coin", 0)
                    .put("time", now()).put("token", UUID.randomUUID().toString());
            users.put(device, user);
            return new JSONObject(user.toString()).put("isNewMember", true);
        }
        return new JSONObject(user.toString()).put("isNewMember", false);
    }

    private static JSONObject read(String file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject params(HttpExchange exchange) throws IOException, JSONException {
        JSONObject params = new JSONObject();
        addForm(params, exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody()).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        } else {
            addForm(params, body);
        }
        return params;
    }

    private static void addForm(JSONObject params, String form) throws JSONException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
