/*
 * Parses optional size, fetch timeout and default config values from a local extras map into
 * public fields that TopOn adapters read after calling parseLocalData.
 */
package com.velrenia.ofm_mediation_adapter.topon;

import android.text.TextUtils;

import java.util.Map;

public class TopOnConfig {

    public int mWidth;
    public int mHeight;
    public String mUserData;
    public String mUserId;

    public int fetchTimeout;
    public String defaultConfig;

    /**
     * localMap must not be null, since the first lookups run outside any try. Width and height
     * fall back to ofm_width and ofm_height when missing, empty, unparsable or not positive; for
     * example, key_width "-5" with ofm_width 320 gives 320.
     */
    public void parseLocalData(Map<String, Object> localMap, int ofm_width, int ofm_height) {
        String str_width = "";
        if (localMap.get("key_width") != null) {
            str_width = localMap.get("key_width").toString();
        }
        String str_height = "";
        if (localMap.get("key_height") != null) {
            str_height = localMap.get("key_height").toString();
        }
        mWidth = ofm_width;
        mHeight = ofm_height;
        try {
            if (!TextUtils.isEmpty(str_width)) {
                mWidth = Integer.parseInt(str_width);
                if (mWidth <= 0) mWidth = ofm_width;
            }
        } catch (Throwable e) {
        }
        try {
            if (!TextUtils.isEmpty(str_height)) {
                mHeight = Integer.parseInt(str_height);
                if (mHeight <= 0) mHeight = ofm_height;
            }
        } catch (Throwable e) {
        }

        try {
            // A missing key makes toString throw on null, which is caught, so fetchTimeout keeps
            // its prior value, 0 on a new instance.
            fetchTimeout = Integer.parseInt(localMap.get("fetch_timeout").toString());
        } catch (Throwable e) {

        }
        try {
            defaultConfig = localMap.get("default_config").toString();
        } catch (Throwable e) {

        }
    }
}
