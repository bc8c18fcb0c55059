package app.ads.adapter;

import app.network.ApiClient;
import o.a.a.a.m.net.NetworkException;
import o.a.a.a.m.net.NetworkResponse;

import org.json.JSONObject;

/**
 * Each report type uses a different ApiClient call: events use postWithMethod, errors use post,
 * actions use getWithParams.
 */
public class AnalyticsImpl implements EventSender {

    /**
     * The callback is called on both paths, so it must not be null. The failure path passes only
     * the exception message, which may be null.
     */
    @Override
    public void reportEvent(String protocol, String host, JSONObject data, final EventSender.EventCallback callback) {
        ApiClient.getInstance().postWithMethod(protocol, host, data, new NetworkResponse.SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResult(response);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                callback.onFail(error.getMessage());
            }
        });
    }

    @Override
    public void reportError(String protocol, String host, JSONObject data, final EventSender.EventCallback callback) {
        ApiClient.getInstance().post(protocol, host, data, new NetworkResponse.SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResult(response);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                callback.onFail(error.getMessage());
            }
        });
    }

    @Override
    public void reportAction(String protocol, String host, JSONObject data, final EventSender.EventCallback callback) {
        ApiClient.getInstance().getWithParams(protocol, host, data, new NetworkResponse.SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResult(response);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                callback.onFail(error.getMessage());
            }
        });
    }
}
