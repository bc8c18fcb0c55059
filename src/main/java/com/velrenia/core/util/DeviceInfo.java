/*
 * Returns the device's Android ID from Settings.Secure, or an empty string when the context or the
 * stored value is null.
 */
package com.velrenia.core.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
