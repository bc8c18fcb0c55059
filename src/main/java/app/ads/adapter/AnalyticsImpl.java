/*
 * Implements EventSender by forwarding each request to the shared ApiClient and adapting its
 * listeners. A parsed JSON response goes to onResult unchanged, and a NetworkException goes to
 * onFail as its message.
 */
package app.ads.adapter;

import app.network.ApiClient;
import o.a.a.a.m.net.NetworkException;
import o.a.a.a.m.net.NetworkResponse;

import org.json.JSONObject;

/**
 * Each call uses the ApiClient call of its HTTP method: put, post and getWithParams (the data as
 * the query).
 */
public class AnalyticsImpl implements EventSender {

    /**
     * The same listener adaptation is repeated in put, post and get, so any change to result or
     * error handling must be made in all three.
     */
    @Override
    public void put(String baseUrl, String path, JSONObject data, final EventSender.EventCallback callback) {
        ApiClient.getInstance().put(baseUrl, path, data, new NetworkResponse.SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResult(response);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                // getMessage can be null here, for example when the exception was built from a
                // NetworkResponseData, since that constructor sets no message.
                callback.onFail(error.getMessage());
            }
        });
    }

    @Override
    public void post(String baseUrl, String path, JSONObject data, final EventSender.EventCallback callback) {
        ApiClient.getInstance().post(baseUrl, path, data, new NetworkResponse.SuccessListener<JSONObject>() {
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
    public void get(String baseUrl, String path, JSONObject data, final EventSender.EventCallback callback) {
        ApiClient.getInstance().getWithParams(baseUrl, path, data, new NetworkResponse.SuccessListener<JSONObject>() {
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
