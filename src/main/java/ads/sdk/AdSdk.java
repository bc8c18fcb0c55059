/*
 * Static entry point of the SDK. init and setInitCallback hand off to SdkInitializer, getAdFactory
 * returns the single DefaultAdFactory created when the class loads, and getEventBridge returns
 * whatever AdServiceHolder currently holds.
 */
package ads.sdk;

import android.app.Application;

import ad.loader.DefaultAdFactory;
import app.ads.loader.AdServiceHolder;
import app.ads.loader.SdkInitializer;

/**
 * The SDK's entry point: start-up, the init listener, the ad factory and the event bridge.
 */
public class AdSdk {
    private static final AdFactory adFactory = new DefaultAdFactory();

    public static void init(Application application, AdConfig adConfig, SdkInitListener listener) {
        SdkInitializer.initIfMainProcess(application, adConfig, listener, null);
    }

    public static void setInitCallback(SdkInitListener listener) {
        SdkInitializer.registerListener(listener);
    }

    public static AdFactory getAdFactory() {
        return adFactory;
    }

    public static AdEventBridge getEventBridge() {
        // AppActionsBridge checks this result for null before using it.
        return AdServiceHolder.getAdLoader();
    }
}
