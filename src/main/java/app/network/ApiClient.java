/*
 * Each request passes through three steps: a public method builds the body or query, send builds
 * the URL and runs perform on the thread pool, and deliver posts the outcome to the main handler.
 * perform writes the body and reads the whole reply, recording status, bytes, headers and elapsed
 * time. Failures become NetworkException subclasses, or a JSONException wrapped in a
 * ResponseException, before they reach the error listener. The singleton's executor and handler
 * are shared by all calls.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.select.DeviceUtils;
import app.ad.select.SignUtil;
import app.qfq.manager.QfqAdManager;
import app.report.payload.AdActionReport;
import app.report.payload.DeviceDetailPayload;
import app.report.payload.EventPayload;
import o.a.a.a.m.net.ConnectionError;
import o.a.a.a.m.net.Header;
import o.a.a.a.m.net.NetworkException;
import o.a.a.a.m.net.NetworkResponse;
import o.a.a.a.m.net.NetworkResponseData;
import o.a.a.a.m.net.ResponseException;
import o.a.a.a.m.net.RetryPolicy;

/**
 * HTTP client of the game's server. Each request runs on a background thread over
 * HttpURLConnection and its listeners are answered on the main looper; null listeners are skipped.
 * A null base URL means the game's server: the manifest meta-data BASE_URL_KEY, Base64 of its
 * address. The path is appended to the base URL as it is. Replies are JSON envelopes
 * {status, msg, ext, model}, handed on whole; a status other than 2xx, a reply that is not JSON or
 * a failed connection goes to the error listener.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();
    /**
     * The same value is used for both the connect and the read timeout, and it is the starting
     * value of each request's retry policy.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * A cached pool starts a thread for each request running at the same time and reuses idle
     * ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so listeners may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** POST of the body, signed with the common parameters. */
    public void post(String baseUrl, String path, JSONObject body,
                     NetworkResponse.SuccessListener<JSONObject> listener, NetworkResponse.ErrorListener errorListener) {
        // signed adds the signature to the same object it returns, so the caller's body is changed
        // too.
        send("POST", baseUrl, path, "", signed(body).toString(), listener, errorListener);
    }

    /** Like post, with the method PUT. */
    public void put(String baseUrl, String path, JSONObject body,
                               NetworkResponse.SuccessListener<JSONObject> listener, NetworkResponse.ErrorListener errorListener) {
        send("PUT", baseUrl, path, "", signed(body).toString(), listener, errorListener);
    }

    /** GET with the signed params as the query string. */
    public void getWithParams(String baseUrl, String path, JSONObject params,
                              NetworkResponse.SuccessListener<JSONObject> listener, NetworkResponse.ErrorListener errorListener) {
        // Signs the params first, then URL-encodes each key and value as UTF-8 and joins them with
        // "&"; for example, key "q" with value "a b" becomes "q=a+b".
        JSONObject query = signed(params);
        StringBuilder sb = new StringBuilder();
        try {
            for (Iterator<String> keys = query.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "utf-8"))
                        .append('=').append(URLEncoder.encode(query.optString(key), "utf-8"));
            }
        } catch (IOException e) {
            // URLEncoder declares UnsupportedEncodingException, an IOException, although UTF-8 is
            // always available.
            e.printStackTrace();
        }
        // A path that already has a query gets "&" instead of "?"; for example, path "list?p=2"
        // gives "list?p=2&q=a+b". A null path gets "?".
        String prefix = path != null && path.contains("?") ? "&" : "?";
        // A null body makes perform send no body and no Content-Type.
        send("GET", baseUrl, path, prefix + sb, null, listener, errorListener);
    }

    /** An ad action report (signed by the report itself) to the game's server, path "adaction". */
    public void reportEvent(AdActionReport report,
                            NetworkResponse.SuccessListener<JSONObject> listener, NetworkResponse.ErrorListener errorListener) {
        send("POST", null, "adaction", "", report.toJsonObj().toString(), listener, errorListener);
    }

    /** An analytics event to the game's server, path "sensors". */
    public void trackSensors(EventPayload payload,
                             NetworkResponse.SuccessListener<JSONObject> listener, NetworkResponse.ErrorListener errorListener) {
        send("POST", null, "sensors", "", payload.toJsonObj().toString(), listener, errorListener);
    }

    /** The device report (signed by the report itself) to the game's server, path "device". */
    public void reportDevice(DeviceDetailPayload payload,
                             NetworkResponse.SuccessListener<JSONObject> listener, NetworkResponse.ErrorListener errorListener) {
        send("POST", null, "device", "", payload.toJsonObj().toString(), listener, errorListener);
    }

    private static JSONObject signed(JSONObject body) {
        // A null body becomes an empty object that is then signed, so a request made with null
        // still carries the signature fields.
        JSONObject json = body == null ? new JSONObject() : body;
        SignUtil.signJsonPayload(json);
        return json;
    }

    /** The game server's address: the manifest meta-data BASE_URL_KEY, decoded. */
    public static String serverUrl() {
        // Read from the manager's context on every request that has no base URL. It runs inside
        // send's try block, so a failure here reaches the error listener as a NetworkException.
        String encoded = DeviceUtils.getMetaData(QfqAdManager.getInstance().getContext(), "BASE_URL_KEY");
        return new String(Base64.decode(encoded, Base64.DEFAULT));
    }

    private void send(final String method, final String baseUrl, final String path, final String query, final String body,
                      final NetworkResponse.SuccessListener<JSONObject> listener, final NetworkResponse.ErrorListener errorListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkResponse<JSONObject> response;
                try {
                    // No separator is added: a base of "X/" and path "device" give "X/device".
                    String url = (baseUrl != null ? baseUrl : serverUrl()) + (path != null ? path : "") + query;
                    // The reply is decoded as UTF-8 and must be a JSON object; an empty body or a
                    // top-level array throws JSONException.
                    response = NetworkResponse.success(new JSONObject(new String(perform(method, url, body).data, "utf-8")), null);
                } catch (NetworkException e) {
                    // Covers a status outside 2xx, which carries the reply data so the status and
                    // body stay available.
                    response = NetworkResponse.failure(e);
                } catch (JSONException e) {
                    // A reply that cannot be parsed becomes a ResponseException, with the
                    // JSONException as its cause.
                    ResponseException error = new ResponseException();
                    error.initCause(e);
                    response = NetworkResponse.failure(error);
                } catch (Exception e) {
                    // Any other exception, such as one from serverUrl, is wrapped with its
                    // message.
                    response = NetworkResponse.failure(new NetworkException(e.getMessage(), e));
                }
                // Still on the worker thread here; deliver hands the result to the main thread.
                deliver(response, listener, errorListener);
            }
        });
    }

    private void deliver(final NetworkResponse<JSONObject> response,
                         final NetworkResponse.SuccessListener<JSONObject> listener, final NetworkResponse.ErrorListener errorListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only one of the two listeners is considered for each request, chosen by the
                // response's success flag.
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onResponse(response.result);
                    }
                } else if (errorListener != null) {
                    errorListener.onError(response.error);
                }
            }
        });
    }

    /** One request; a timeout is tried again while the retry policy allows. */
    private static NetworkResponseData perform(String method, String url, String body) throws NetworkException {
        // The policy supplies each attempt's timeout; its retry either allows another pass of the
        // loop or throws, ending the request.
        RetryPolicy retryPolicy = new RetryPolicy(TIMEOUT_MS, 1, 1f);
        while (true) {
            // Timed per attempt, so the elapsed time covers only the last attempt.
            long start = System.currentTimeMillis();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(retryPolicy.getCurrentTimeout());
                conn.setReadTimeout(retryPolicy.getCurrentTimeout());
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("utf-8"));
                    out.close();
                }
                int status = conn.getResponseCode();
                // Status 400 and above is read from the error stream, which can be null; the body
                // is then empty.
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                }
                List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                    // HttpURLConnection reports the status line under a null key, so it is left
                    // out of the headers.
                    if (entry.getKey() != null) {
                        for (String value : entry.getValue()) {
                            headers.add(new Header(entry.getKey(), value));
                        }
                    }
                }
                NetworkResponseData data = new NetworkResponseData(status, bytes.toByteArray(), false,
                        System.currentTimeMillis() - start, headers);
                // A 3xx or 4xx status is thrown with the full data; redirects are followed by
                // HttpURLConnection by default, so a 3xx here is one that was not followed.
                if (status < 200 || status > 299) {
                    throw new NetworkException(data);
                }
                return data;
            } catch (SocketTimeoutException e) {
                // Timeouts are the only failures retried; the loop runs again with the policy's
                // current timeout.
                retryPolicy.retry(new ConnectionError(e));
            } catch (IOException e) {
                // Any other I/O error, such as a refused connection or a malformed URL, ends the
                // request without a retry.
                throw new ConnectionError(e);
            } finally {
                if (conn != null) {
                    // Runs after every attempt, including a timed-out one, before the next pass
                    // opens a fresh connection.
                    conn.disconnect();
                }
            }
        }
    }
}
