// Stand-in for IronSource's controller data store: keeps JSON data per controller name, merging new keys in.
package com.ironsource.sdk.h;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {
    private final Map<String, JSONObject> data = new ConcurrentHashMap<>();

    public synchronized void c(String name, JSONObject values) throws JSONException {
        JSONObject stored = data.get(name);
        if (stored == null) {
            stored = new JSONObject();
            data.put(name, stored);
        }
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            stored.put(key, values.get(key));
        }
    }
}
