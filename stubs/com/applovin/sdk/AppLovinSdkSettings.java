// Stand-in for the AppLovin SDK: the settings an instance is made with.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }

    // The stand-in logs nothing.
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
