// Stand-in for OkSpin's bundle helper: copies a Bundle's values into ContentValues for a database row.
package com.jalvivik.ok.gp.code;

import android.content.ContentValues;
import android.os.Bundle;

public class BundleUtils {
    public static ContentValues toContentValues(Bundle bundle) {
        ContentValues values = new ContentValues();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Short) {
                values.put(key, (Short) value);
            } else if (value instanceof Byte) {
                values.put(key, (Byte) value);
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else if (value instanceof Float) {
                values.put(key, (Float) value);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value);
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }
}
