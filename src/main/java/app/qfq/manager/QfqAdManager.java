/*
 * Runs the SDK's start-up. init resets the state, records the device id, starts the advertising-id
 * and install-referrer lookups, and registers the first listener, which triggers a POST to
 * adconfig. On success the model is parsed with Gson and persisted, the ad, analytics and
 * attribution SDKs are started, and initialized is set. Either outcome then answers every queued
 * black check and init listener once and clears both queues. Listeners and checks that arrive
 * after a success are answered at once; the getters expose the kept config, the user model and the
 * device ids.
 */
package app.qfq.manager;

import android.app.Application;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.velrenia.core.ad.AdManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.tracking.AdConfigResponse;
import ad.tracking.BaseResponse;
import ad.tracking.UserInfoResponse;
import ads.sdk.AdConfig;
import ads.sdk.SdkInitListener;
import app.ad.select.DeviceUtils;
import app.ad.select.LogUtils;
import app.ad.select.PrefsHelper;
import app.ads.adapter.AdSdkHelper;
import app.ads.adapter.AdjustHelper;
import app.ads.adapter.AnalyticsHelper;
import app.ads.adapter.ConversionTracker;
import app.network.ApiClient;
import app.report.payload.DeviceDetailPayload;
import o.a.a.a.callback.PayloadProvider;
import o.a.a.a.m.net.NetworkException;
import o.a.a.a.m.net.NetworkResponse;

/**
 * The SDK's manager: holds the start-up settings, the ad config fetched from the game's server,
 * the logged-in user, and answers the init listeners.
 */
public class QfqAdManager {
    private static final QfqAdManager INSTANCE = new QfqAdManager();
    private static final String SDK_VERSION = "3.6.7";

    /**
     * Set only after the config is kept and the SDKs are started. init sets it back to false, so a
     * repeated init answers new listeners only after a new fetch.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Listeners waiting on the current fetch; onInitDone empties it whatever the outcome.
     */
    private final List<SdkInitListener> initListeners = new ArrayList<>();
    /**
     * Black checks asked before the start ended; onInitDone answers them before the init
     * listeners.
     */
    private final List<AdSdkHelper.LoadCallback> blackChecks = new ArrayList<>();
    private Context context;
    private AdConfig config;
    private PayloadProvider payloadProvider;
    /**
     * Null until a fetch succeeds and reset by init. While it is null the getters below answer
     * null, or "" for getConfigAppId.
     */
    private AdConfigResponse.AdConfigModel adConfig;
    private String rawJson;
    private UserInfoResponse sdkModel;
    /**
     * Written by the install-referrer callback that init starts, so it is null until that callback
     * answers.
     */
    private JSONObject adJson;
    private String gaid;
    private String deviceId;
    /**
     * True while an adconfig request is in flight, so new listeners join that request instead of
     * sending another.
     */
    private boolean fetching;

    public static QfqAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, AdConfig adConfig, SdkInitListener listener, PayloadProvider provider) {
        this.context = application;
        this.config = adConfig;
        this.payloadProvider = provider;
        // Clears the previous start so a second init fetches afresh; listeners queued from an
        // earlier start are dropped without an answer.
        initialized.set(false);
        initListeners.clear();
        fetching = false;
        this.adConfig = null;
        deviceId = DeviceUtils.getUniqueId(application);
        // Both lookups answer asynchronously, so gaid and adJson may still be null when the config
        // fetch finishes.
        DeviceUtils.fetchAdvertisingId(application, id -> gaid = id);
        ConversionTracker.startInstallReferrer(application, data -> adJson = data);
        // fetching was just reset, so a non-null listener starts the config fetch here; a null one
        // returns early and no fetch starts.
        registerInitCallback(listener);
    }

    /**
     * Adds the listener and answers it once the ad config is kept. A listener that comes while no
     * config is kept and none is being fetched starts the fetch again.
     */
    public void registerInitCallback(SdkInitListener listener) {
        if (listener == null) {
            return;
        }
        // After a success the listener is answered on the spot and never stored.
        if (initialized.get()) {
            listener.onQfqInitSucceed();
            return;
        }
        initListeners.add(listener);
        // Only init sets context. A listener added before init is queued without a fetch, and
        // init's clear then drops it.
        if (!fetching && context != null) {
            fetchAdConfig();
        }
    }

    private void fetchAdConfig() {
        fetching = true;
        // Posts an empty JSON body. Exactly one of the two listeners ends the start through
        // onInitDone.
        ApiClient.getInstance().post(null, "adconfig", new JSONObject(), new NetworkResponse.SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AdConfigResponse configResponse = new Gson().fromJson(response.toString(), AdConfigResponse.class);
                // A non-zero status or a missing model counts as failure. initialized stays false
                // and fetching is reset, so the next registered listener retries.
                if (configResponse == null || configResponse.getStatus() != 0 || configResponse.getModel() == null) {
                    onInitDone("ad config is error");
                    return;
                }
                // The kept JSON text is the server's own model object, not a re-serialisation of
                // the Gson result.
                keepAdConfig(configResponse.getModel(), response.optJSONObject("model").toString());
                // The order matters. startSdks reads adConfig for the AppLovin key, so the config
                // is kept first. initialized is set before onInitDone, so a listener that
                // registers again from its callback is answered at once.
                startSdks();
                initialized.set(true);
                onInitDone(null);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException e) {
                onInitDone("ad config request failed: " + e.getMessage());
            }
        });
    }

    private void keepAdConfig(AdConfigResponse.AdConfigModel model, String json) {
        adConfig = model;
        rawJson = json;
        // Persisted to MMKV and preferences, so these values outlive the process.
        MMKV.defaultMMKV().encode("QFQ_AD_INFO_367", json);
        MMKV.defaultMMKV().encode("QFQ_TEMPLATE_GROUP_ID", model.getTemplateAppGroupId());
        PrefsHelper.putIntPref(context, "qfq_turn", model.getTurn());
        PrefsHelper.putIntPref(context, "qfq_ad_turn", model.getAdTurn());
    }

    private void startSdks() {
        initAppLovin(null);
        // The cast holds because only init assigns context, and it assigns it from an Application.
        AnalyticsHelper.init((Application) context, false, getAppId(), null);
        // Adjust starts with the start-up config's sign and debug flag; its callback reports the
        // device details to the server.
        AdjustHelper.initSdk((Application) context, config.getSign(), config.isDebugMode(), () -> ApiClient.getInstance().reportDevice(new DeviceDetailPayload(), null, null));
        // Trailing slashes are stripped, e.g. "srv//" becomes "srv".
        AdManager.init(context, ApiClient.serverUrl().replaceAll("/+$", ""), getAppId(), getAppKey(), getDeviceId());
    }

    private void onInitDone(String error) {
        // fetching is cleared first, so after a failure a listener that registers again from its
        // callback starts a new fetch.
        fetching = false;
        LogUtils.debug(error == null ? "SDK init succeed" : "SDK init failed: " + error);
        // Both queues are copied and cleared before any callback runs. Callbacks that register
        // again land in fresh queues and are not answered twice.
        List<SdkInitListener> listeners = new ArrayList<>(initListeners);
        initListeners.clear();
        List<AdSdkHelper.LoadCallback> checks = new ArrayList<>(blackChecks);
        blackChecks.clear();
        for (AdSdkHelper.LoadCallback check : checks) {
            answerBlackCheck(check);
        }
        for (SdkInitListener listener : listeners) {
            if (error == null) {
                listener.onQfqInitSucceed();
            } else {
                listener.onQfqInitFailed(error);
            }
        }
    }

    /**
     * The black-package check: once the ad config is kept, a turn other than 0 (not the white
     * package) answers onSuccess, else onError. Asked before that, it is answered when the start ends.
     */
    public void addBlackCheck(AdSdkHelper.LoadCallback callback) {
        // A queued check is answered by onInitDone whether the fetch succeeded or failed.
        if (initialized.get()) {
            answerBlackCheck(callback);
        } else {
            blackChecks.add(callback);
        }
    }

    private void answerBlackCheck(AdSdkHelper.LoadCallback callback) {
        // The decision comes from AdSdkHelper's turn, not from adConfig; the error text only tells
        // whether a config is kept.
        if (AdSdkHelper.getTurn() != 0) {
            callback.onSuccess();
        } else {
            callback.onError(adConfig == null ? "no ad config" : "white package");
        }
    }

    public Context getContext() {
        return context;
    }

    public AtomicBoolean getInitialized() {
        return initialized;
    }

    public AdConfigResponse.AdConfigModel getAdConfig() {
        return adConfig;
    }

    public String getRawJson() {
        return rawJson;
    }

    public UserInfoResponse getSdkModel() {
        return sdkModel;
    }

    public void setSdkModel(UserInfoResponse sdkModel) {
        this.sdkModel = sdkModel;
    }

    /**
     * Each user-model getter answers null when no model or no ext is set.
     */
    public BaseResponse.ResExt getResExt() {
        return sdkModel != null ? sdkModel.getExt() : null;
    }

    public String getTokenFromModel() {
        return getResExt() != null ? getResExt().getToken() : null;
    }

    public String getModelId() {
        return sdkModel != null && sdkModel.getModel() != null ? sdkModel.getModel().getId() : null;
    }

    public JSONObject getAdJson() {
        return adJson;
    }

    /**
     * Returns the first entry whose platform equals type, or null when there is no config, no list
     * or no match.
     */
    public AdConfigResponse.InteractiveConfig findInteractiveConfig(int type) {
        if (adConfig != null && adConfig.getInteractiveConfig() != null) {
            for (AdConfigResponse.InteractiveConfig item : adConfig.getInteractiveConfig()) {
                if (item.getInteractivePlatform() == type) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match search, over the new-style list.
     */
    public AdConfigResponse.NewInteractiveConfig findNewInteractiveConfig(int type) {
        if (adConfig != null && adConfig.getNewInteractiveConfig() != null) {
            for (AdConfigResponse.NewInteractiveConfig item : adConfig.getNewInteractiveConfig()) {
                if (item.getInteractivePlatform() == type) {
                    return item;
                }
            }
        }
        return null;
    }

    public String getGaid() {
        return gaid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    /**
     * The app id and app key come from the start-up config's code id and app name; both are null
     * before init.
     */
    public String getAppId() {
        return config != null ? config.getCodeId() : null;
    }

    public String getAppKey() {
        return config != null ? config.getAppName() : null;
    }

    public String getChannel() {
        return config != null ? config.getChannel() : null;
    }

    /**
     * Unlike getConfigChannel, this answers "" rather than null while no config is kept.
     */
    public String getConfigAppId() {
        return adConfig != null ? String.valueOf(adConfig.getAppId()) : "";
    }

    public String getConfigChannel() {
        return adConfig != null ? adConfig.getChannel() : null;
    }

    public AppLovinSdk getAppLovinSdk(Context context) {
        return AppLovinSdk.getInstance(context);
    }

    /**
     * Initialises AppLovin with the config's SDK key; the listener, if any, is answered when done.
     */
    public void initAppLovin(AppLovinSdk.SdkInitializationListener listener) {
        // Reads adConfig, so the config's SDK key is used only after keepAdConfig; before that the
        // key passed is null.
        AppLovinSdk sdk = AppLovinSdk.getInstance(adConfig != null ? adConfig.getMaxSdkKey() : null, new AppLovinSdkSettings(context), context);
        sdk.initializeSdk(configuration -> {
            LogUtils.debug("AppLovin initialized");
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    /** The start-up payload provider, read by AnalyticsHelper. */
    public PayloadProvider getPayloadProvider() {
        return payloadProvider;
    }
}
