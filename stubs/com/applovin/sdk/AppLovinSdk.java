// Stand-in for the AppLovin SDK: one instance that initialises on the main looper and then reports itself initialised;
// the account's ad units are listed in ad_units.txt.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private static Map<String, Double> adUnits;

    private final AppLovinSdkSettings settings;
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private volatile boolean initialized;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public static AppLovinSdk getInstance(Context context) {
        return getInstance(null, new AppLovinSdkSettings(context), context);
    }

    // The stand-in keeps one instance whatever the key; the settings of the first call stay.
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(settings);
        }
        return instance;
    }

    // The ad units of the stand-in's MAX account, one a line in ad_units.txt beside this file
    // below its "#" header, each with its eCPM in USD; an ad unit not listed there (or empty) gets no ad.
    public static synchronized boolean hasAdUnit(String adUnitId) {
        if (adUnits == null) {
            adUnits = new HashMap<>();
            try {
                for (String line : Files.readAllLines(Paths.get("stubs/com/applovin/sdk/ad_units.txt"))) {
                    String[] unit = line.split(" ");
                    if (!line.startsWith("#")) adUnits.put(unit[0], Double.parseDouble(unit[1]));
                }
            } catch (IOException ignored) {
            }
        }
        return adUnits.containsKey(adUnitId);
    }

    // What one show of an ad from this ad unit pays, in USD: its eCPM over a thousand.
    public static synchronized double revenueOf(String adUnitId) {
        return hasAdUnit(adUnitId) ? adUnits.get(adUnitId) / 1000 : 0;
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) listener.onSdkInitialized(configuration);
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    // No ad of the stand-in depends on the user or the mediation provider.
    public void setUserIdentifier(String userIdentifier) {
    }

    public void setMediationProvider(String mediationProvider) {
    }
}
