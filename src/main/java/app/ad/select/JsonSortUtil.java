/*
 * Flattens a JSONObject's top-level entries into string values and orders them by key, which
 * SignUtil relies on to build its signature input in a fixed order.
 */
package app.ad.select;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * JSON排序工具
 */
public class JsonSortUtil {

    /**
     * Returns null only when the object has no keys, since toHashMap never returns null.
     */
    public static Map<String, String> toSortedMap(JSONObject jsonObject) {
        Map<String, String> hashMap = toHashMap(jsonObject);
        if (hashMap != null && !hashMap.isEmpty()) {
            TreeMap treeMap = new TreeMap(new KeyComparator());
            treeMap.putAll(hashMap);
            return treeMap;
        } else {
            return null;
        }
    }

    public static Map<String, String> toHashMap(JSONObject jsonObject) {
        Map<String, String> tempMap = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // optString turns numbers, booleans and nested objects into their string forms.
            String stringValue = jsonObject.optString(key);
            tempMap.put(key, stringValue);
        }
        return tempMap;
    }

    // KeyComparator 字母顺序排序
    public static class KeyComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            // Plain String order is case-sensitive: "_ts" sorts after "Z" but before "id".
            return lhs.compareTo(rhs);
        }
    }
}
