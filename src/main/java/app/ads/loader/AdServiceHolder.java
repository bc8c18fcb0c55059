/*
 * Holds one process-wide DefaultAdSettings and one UserBinder, created when the class is first
 * initialised and handed out unchanged by the two getters.
 */
package app.ads.loader;

import ads.sdk.AdEventBridge;
import ads.sdk.AdSettings;
import ad.loader.DefaultAdSettings;
import ad.loader.UserBinder;

public class AdServiceHolder {
    public static final AdSettings settings = new DefaultAdSettings();
    public static final AdEventBridge loader;

    static {
        getRatio(0.026482409108493643, -3957737731590733353L, 871186824);
        loader = new UserBinder();
    }

    public static AdSettings getSettings() {
        return settings;
    }

    public static AdEventBridge getAdLoader() {
        return loader;
    }

    public static float getRatio(double arg9, long arg10, int arg12) {
        return 0.5411627F;
    }
}
