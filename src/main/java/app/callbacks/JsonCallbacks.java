/*
 * Declares a listener that receives a JSONObject result; loading the class also constructs an
 * Android Handler.
 */
package app.callbacks;

import android.os.Handler;

import org.json.JSONObject;

public class JsonCallbacks {
    static {
        new Handler();
    }

    public interface JsonListener {
        void onResult(JSONObject data);
    }

}
