// Stand-in for the Adjust SDK: records the config and answers its attribution listener with an organic install,
// once per install (this process), as Adjust sends an attribution once.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

public class Adjust {
    private static AdjustConfig config;
    private static AdjustAttribution attribution;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (attribution != null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            AdjustAttribution organic = new AdjustAttribution();
            organic.trackerName = "Organic";
            organic.network = "Organic";
            attribution = organic;
            if (config.listener != null) {
                config.listener.onAttributionChanged(organic);
            }
        });
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    // The stand-in tracks no sessions.
    public static void onResume() {
    }

    public static void onPause() {
    }
}
