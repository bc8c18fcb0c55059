package app.ads.adapter;

import org.json.JSONObject;

public interface EventSender {
    void reportEvent(String event, String key, JSONObject data, EventCallback callback);

    void reportError(String event, String key, JSONObject data, EventCallback callback);

    void reportAction(String event, String key, JSONObject data, EventCallback callback);

    /**
     * Callback for each report call. It receives either the JSON result or an error string.
     */
    interface EventCallback {
        void onResult(JSONObject result);

        void onFail(String error);
    }
}
