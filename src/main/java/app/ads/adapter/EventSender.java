/*
 * Transport contract for sending JSON data to a base URL and path with PUT, POST or GET, reporting
 * a JSON result or an error string.
 */
package app.ads.adapter;

import org.json.JSONObject;

public interface EventSender {
    void put(String baseUrl, String path, JSONObject data, EventCallback callback);

    void post(String baseUrl, String path, JSONObject data, EventCallback callback);

    void get(String baseUrl, String path, JSONObject data, EventCallback callback);

    interface EventCallback {
        void onResult(JSONObject result);

        void onFail(String error);
    }
}
