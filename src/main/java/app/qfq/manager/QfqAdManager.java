package app.qfq.manager;

import android.app.Application;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.tracking.AdConfigResponse;
import ad.tracking.BaseResponse;
import ad.tracking.UserInfoResponse;
import ads.sdk.AdConfig;
import ads.sdk.SdkInitListener;
import app.ads.adapter.AdSdkHelper;
import o.a.a.a.callback.PayloadProvider;

/**
 * The SDK's manager: holds the start-up settings, the ad config fetched from the game's server,
 * the logged-in user, and answers the init listeners.
 */
public class QfqAdManager {
    private static final QfqAdManager INSTANCE = new QfqAdManager();
    private static final String SDK_VERSION = "3.6.7";

    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final List<SdkInitListener> initListeners = new ArrayList<>();
    private final List<AdSdkHelper.LoadCallback> interactionListeners = new ArrayList<>();
    private Context context;
    private AdConfig config;
    private PayloadProvider payloadProvider;
    private AdConfigResponse.AdConfigModel adConfig;
    private String rawJson;
    private UserInfoResponse sdkModel;
    private JSONObject adJson;
    private String gaid;
    private String deviceId;

    public static QfqAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, AdConfig adConfig, SdkInitListener listener, PayloadProvider provider) {
        this.context = application;
        this.config = adConfig;
        this.payloadProvider = provider;
        registerInitCallback(listener);
    }

    public void registerInitCallback(SdkInitListener listener) {
        if (listener != null) {
            initListeners.add(listener);
        }
    }

    public void addInteractionListener(AdSdkHelper.LoadCallback callback) {
        interactionListeners.add(callback);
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

    public AdConfigResponse.InteractiveConfig findInteractiveConfig(int type) {
        return null;
    }

    public AdConfigResponse.NewInteractiveConfig findNewInteractiveConfig(int type) {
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

    public String getAppId() {
        return config != null ? config.getCodeId() : null;
    }

    public String getAppKey() {
        return config != null ? config.getAppName() : null;
    }

    public String getChannel2() {
        return config != null ? config.getChannel() : null;
    }

    public String getConfigAppId() {
        return adConfig != null ? String.valueOf(adConfig.getAppId()) : "";
    }

    public String getConfigChannel() {
        return adConfig != null ? adConfig.getChannel() : null;
    }

    public AppLovinSdk getAppLovinSdk(Context context) {
        return AppLovinSdk.getInstance(context);
    }

    public void initAppLovin(AppLovinSdk.SdkInitializationListener listener) {
    }

    // net: the start-up payload provider, read by AnalyticsHelper
    public PayloadProvider getInitCallback() {
        return payloadProvider;
    }
}
