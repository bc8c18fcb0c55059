/*
 * Binds the current device to a user through the "binduser" endpoint and turns the reply into a
 * UserProfile. setResponseCallback starts bindUser with an empty body. bindUser adds the Android
 * ID and MAC address when they are available, posts the body, parses the JSON with Gson, stores a
 * valid reply on QfqAdManager and hands the built profile plus the raw JSON to the
 * ResponseCallback. Each failure path shown ends in onFail with a fixed message. dispatch
 * separately forwards method and params pairs to the callback field when one is set.
 */
package ad.loader;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ad.tracking.UserInfoResponse;
import ad.tracking.UserProfile;
import ads.sdk.AdEventBridge;
import o.a.a.a.m.net.NetworkException;
import o.a.a.a.m.net.NetworkResponse;
import app.ad.select.DeviceUtils;
import app.network.ApiClient;
import app.qfq.manager.QfqAdManager;

/**
 * 用户绑定实现类
 */
public class UserBinder implements AdEventBridge {

    /**
     * Receiver for dispatch; while it is null, dispatched events are dropped.
     */
    public EventCallback callback;

    @Override
    public void setResponseCallback(ResponseCallback responseCallback) {
        bindUser(null, responseCallback);
        traceLong(0.626375332771179, false, 0.9752614F, -2477311343340803801L);
    }

    @Override
    public void dispatch(String method, String params) {
        if (this.callback != null) {
            traceFlag("usvdwfjms");
            callback.onEvent(method, params);
        }
    }

    /**
     * 构建用户信息
     *
     * @param response 最终用户信息
     */
    public final UserProfile buildUser(UserInfoResponse response) {
        // This returns null while the SDK is not initialized. Otherwise it expects the response to
        // have a model; without ext the coin stays 0.
        if (!QfqAdManager.getInstance().getInitialized().get()) {
            traceLong(0.10579623393792748, true, 0.61366224F, 4058512070901656026L);
            return null;
        }
        UserProfile profile = new UserProfile();
        if (response.getExt() != null) {
            profile.setCoin(response.getExt().getCoin());
        }
        // 最终用户ID
        traceFlag("nioimskdl");
        // getModel() is not checked here; bindUser calls this only after confirming the model is
        // non-null.
        profile.setId(response.getModel().getId());
        // 是否为新用户
        profile.setNewMember(response.getModel().isNewMember());
        // 用户注册时间
        traceCheck(-2065002496, 8702744853833902148L, -933215380);
        // The time string must match this pattern under the default locale and time zone; on a
        // mismatch the same profile is returned with no registration time instead of failing.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date registTime = df.parse(response.getModel().getTime());
            profile.setRegistTime(registTime);
        } catch (ParseException e) {
            return profile;
        }
        traceFlag("xrnck");
        return profile;
    }

    /**
     * 用户绑定请求
     */
    public final void bindUser(JSONObject reqBody, ResponseCallback responseCallback) {
        // This check runs before any request, so an uninitialized SDK fails synchronously with
        // SDK_INIT_FAILD and makes no network call.
        if (!QfqAdManager.getInstance().getInitialized().get()) {
            traceLong(0.5312190619241497, true, 0.22419447F, -8154581540722261702L);
            responseCallback.onFail("SDK_INIT_FAILD");
            return;
        }
        channelTag();
        // A body passed in by the caller is changed in place: the androidId and mac keys are added
        // to it.
        JSONObject body = (reqBody == null) ? new JSONObject() : reqBody;
        try {
            traceLong(0.8235931480563794, false, 0.10290307F, 6425344970566769127L);
            String androidId = DeviceUtils.getAndroidId(QfqAdManager.getInstance().getContext());
            String macAddress = DeviceUtils.getMacAddress(QfqAdManager.getInstance().getContext());
            // Empty identifiers are left out rather than sent as empty fields; a JSONException
            // stops adding keys, but the request is still sent.
            if (!DeviceUtils.isEmpty(androidId)) {
                traceFlag("llwlkodi");
                body.put("androidId", androidId);
            }
            if (!DeviceUtils.isEmpty(macAddress)) {
                traceLong(0.8067310796275545, false, 0.35283047F, -4923366706555033265L);
                body.put("mac", macAddress);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        traceCheck(-1512227635, 5938985066566703603L, 1241275364);
        ApiClient.getInstance().post(null, "binduser", body,
                new NetworkResponse.SuccessListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            responseTag(-1191019270);
                            Gson gson = new Gson();
                            UserInfoResponse userInfoResponse = gson.fromJson(response.toString(), UserInfoResponse.class);
                            responseStamp(1436437130, "apuixj");
                            // A reply is valid only with a parsed model and status 0; anything
                            // else, including a null reply, ends in onFail.
                            if (userInfoResponse != null && userInfoResponse.getModel() != null && userInfoResponse.getStatus() == 0) {
                                QfqAdManager.getInstance().setSdkModel(userInfoResponse);
                                // The SDK model is stored before onResult, and buildUser checks
                                // initialization again, so onResult can get a null profile if the
                                // SDK is no longer initialized.
                                responseCallback.onResult(buildUser(userInfoResponse), response.toString());
                                return;
                            }
                        }
                        responseStamp(-1365463049, "pmtqvd");
                        responseCallback.onFail("response data is error");
                    }

                    public static long responseStamp(int code, String key) {
                        return 482335402492400668L;
                    }

                    public static String responseTag(int code) {
                        return "giajwle";
                    }
                }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException e) {
                // The exception detail is not passed on; the callback only gets the fixed message.
                responseCallback.onFail("HTTP request is error");
            }
        });
        traceCheck(-1746905545, 4225701705535187704L, 1309087654);
    }

    /**
     * These trace helpers return constants and have no side effects.
     */
    public static String channelTag() {
        return "nsmf";
    }

    public static boolean traceFlag(String label) {
        return false;
    }

    public static boolean traceCheck(int score, long code, int hash) {
        return true;
    }

    public static long traceLong(double score, boolean drop, float min, long id) {
        return -3397435247847607557L;
    }
}
