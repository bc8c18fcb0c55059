/*
 * Builds JSON results and sends them to the game's listener object. Each result carries an id and
 * a result flag, plus data, token, model or error fields depending on the builder.
 */
package app.util;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages to the game: UnityPlayer.UnitySendMessage to the game object that listens for the SDK,
 * and the JSON results they carry.
 */
public class UnityMessenger {
    public static final String GAME_OBJECT = "AndroidSDKListener";
    private static final String TAG = "Unity";
    public static boolean interAdLoading;
    public static boolean rewardAdLoading;

    public static void sendMessage(String method, String message) {
        // UnitySendMessage is given "" in place of a null message.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message == null ? "" : message);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static String buildResult(int id, boolean result, String data) {
        return build(id, result).put("data", data).toString();
    }

    public static String buildLoginResult(int id, boolean result, String data, String token, String error) {
        return build(id, result).put("data", data).put("token", token).put("error", error).toString();
    }

    public static String buildResponse(int id, boolean result, String model, String error) {
        return build(id, result).put("model", model).put("error", error).toString();
    }

    private static Json build(int id, boolean result) {
        // Every result starts with id and result, so the game can match the answer by its id.
        return new Json().put("id", id).put("result", result);
    }

    private static class Json {
        private final JSONObject object = new JSONObject();

        Json put(String key, Object value) {
            try {
                // Null becomes "", so the key is still written; JSONObject.put with a null value
                // would remove the key instead.
                object.put(key, value == null ? "" : value);
            } catch (JSONException e) {
                // A failed put is logged and skipped, so building never throws and the other
                // fields still go out.
                Log.e(TAG, e.getMessage());
            }
            return this;
        }

        @Override
        public String toString() {
            return object.toString();
        }
    }
}
