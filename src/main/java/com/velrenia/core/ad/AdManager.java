/*
 * Holds what the OFM core needs from the app (context, server base URL, app id and key, user) and
 * the OFM config, fetched once from the game's server: GET {baseUrl}/ofm/config with app_id,
 * app_key and user_id as query parameters, answered with the config's JSON object. It also starts
 * the init adapter of the config's network before a load.
 */
package com.velrenia.core.ad;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velrenia.core.cache.LoadedAd;
import com.velrenia.core.common.util.thread.ThreadPool;
import com.velrenia.core.config.AdConfig;
import com.velrenia.mediation.OfmAdapterInitExListener;
import com.velrenia.mediation.OfmBaseFormatAdapter;
import com.velrenia.mediation.OfmBaseInitAdapter;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class AdManager {
    private static final AdManager instance = new AdManager();

    private Context context;
    private String baseUrl;
    private String appId;
    private String appKey;
    private final UserInfo userInfo = new UserInfo();
    private volatile AdConfig config;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * 初始化: called by the app at its start, before any OFM ad is loaded. The config is fetched
     * again after it.
     */
    public static void init(Context context, String baseUrl, String appId, String appKey, String userId) {
        instance.context = context.getApplicationContext();
        instance.baseUrl = baseUrl;
        instance.appId = appId;
        instance.appKey = appKey;
        instance.userInfo.userId = userId == null ? "" : userId;
        instance.config = null;
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * The config's load_delay; 0 until a config is loaded.
     */
    public long getDelay() {
        AdConfig c = config;
        return c == null ? 0 : c.getDelay();
    }

    /**
     * A loaded config is answered at once; otherwise it is fetched on ThreadPool and answered there.
     */
    public void fetchConfig(final ConfigCallback callback) {
        if (config != null) {
            callback.onConfigLoaded(config);
            return;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            callback.onConfigFailed("SDK is not initialized.");
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Uri.parse(baseUrl + "/ofm/config").buildUpon()
                            .appendQueryParameter("app_id", appId)
                            .appendQueryParameter("app_key", appKey)
                            .appendQueryParameter("user_id", userInfo.getUserId())
                            .build().toString();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        conn.disconnect();
                        callback.onConfigFailed("Config request failed: HTTP " + code);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    conn.disconnect();
                    config = new AdConfig(new JSONObject(out.toString("UTF-8")));
                } catch (Throwable e) {
                    callback.onConfigFailed("Config request failed: " + e.getMessage());
                    return;
                }
                callback.onConfigLoaded(config);
            }
        });
    }

    /**
     * A config without init_adapter needs no init. The init adapter gets the user id and the
     * config's init_params.
     */
    public void initAdapter(String placementId, AdConfig config, OfmAdapterInitExListener listener) {
        String className = config.getInitAdapterName();
        if (TextUtils.isEmpty(className)) {
            listener.onAlreadyInitialized();
            return;
        }
        OfmBaseInitAdapter initAdapter = InitAdapterRegistry.getInstance().getInitAdapter(String.valueOf(config.getNetworkKey()), className);
        if (initAdapter == null) {
            listener.mediationSDKInitFail(className + " doesn't exist");
            return;
        }
        if (initAdapter.hasInit()) {
            listener.onAlreadyInitialized();
            return;
        }
        Map<String, Object> user = new HashMap<>();
        if (!TextUtils.isEmpty(userInfo.getUserId())) {
            user.put("user_id", userInfo.getUserId());
        }
        initAdapter.setCustomMaps(context, user, new HashMap<String, Object>());
        initAdapter.initSDK(context, config.getInitParams(), listener);
    }

    /**
     * 进入广告场景: tells the cached adapters of this format that the scenario is entered.
     */
    public void saveScenario(String scenarioId, String extra, String adType) {
        for (LoadedAd ad : AdRegistry.getInstance().ads.values()) {
            OfmBaseFormatAdapter adapter = ad.getAdapter();
            if (adType.equals(adapter.getOfmAdTrackingInfo().getAdType())) {
                adapter.entryAdScenario(adapter.getMediationPlacementId(), scenarioId);
            }
        }
    }

    public interface ConfigCallback {
        void onConfigLoaded(AdConfig config);

        void onConfigFailed(String error);
    }

    public static final class UserInfo {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
