// Stand-in for Tencent MMKV: a key-value store kept in memory for the life of the process.
package com.tencent.mmkv;

import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final MMKV DEFAULT = new MMKV();

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    /**
     * Needs no MMKV.initialize() first, unlike MMKV, which throws without it.
     */
    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    public boolean encode(String key, int value) {
        values.put(key, value);
        return true;
    }

    public boolean encode(String key, boolean value) {
        values.put(key, value);
        return true;
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    public String decodeString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    /**
     * A value of another type gives the default; untyped MMKV reads its bytes.
     */
    public int decodeInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean decodeBool(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public void removeValueForKey(String key) {
        values.remove(key);
    }
}
