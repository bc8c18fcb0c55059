/*
 * Copies into dest each key of src that dest lacks, leaving existing dest values as they are, and
 * returns dest.
 */
package app.ad.select;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * dest is changed in place, and a null src returns it unchanged. For example, dest {a:1} with
     * src {a:2,b:3} gives {a:1,b:3}.
     */
    public static JSONObject mergeMissing(JSONObject dest, JSONObject src) {
        if (src != null) {
            try {
                Iterator<String> keys = src.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object obj = src.opt(key);
                    if (!dest.has(key)) {
                        dest.put(key, obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dest;
    }

}
