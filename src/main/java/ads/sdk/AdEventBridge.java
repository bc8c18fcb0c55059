/*
 * Links the SDK and the app for login results and named events; dispatch carries a method name
 * with one string of parameters.
 */
package ads.sdk;

import ad.tracking.UserProfile;

/**
 * Login and the events the SDK hands to the app.
 */
public interface AdEventBridge {
    void setResponseCallback(ResponseCallback responseCallback);

    void dispatch(String method, String params);

    default void openMiniProgram(String appId, String appWay) {
        // Joins the two values with a comma into one params string, so "a" and "b" become "a,b".
        dispatch("openMiniProgram", appId + "," + appWay);
    }

    interface ResponseCallback {
        void onResult(UserProfile userProfile, String rawResponse);

        void onFail(String failInfo);
    }

    interface EventCallback {
        void onEvent(String method, String params);
    }
}
