// Stand-in for the SensorsData SDK: the start-up options (collector URL, log, bridge, crash tracking); the stand-in
// sends, logs and bridges nothing and tracks no crash, so none of them changes anything.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    public SAConfigOptions(String serverUrl) {
    }

    public SAConfigOptions enableLog(boolean enable) {
        return this;
    }

    public SAConfigOptions enableJavaScriptBridge(boolean enable) {
        return this;
    }

    public SAConfigOptions enableTrackAppCrash() {
        return this;
    }
}
