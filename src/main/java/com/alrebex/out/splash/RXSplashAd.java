/*
 * A splash ad; in OfferAd, getSplashView returns null once the ad is shown or released.
 */
package com.alrebex.out.splash;

import android.app.Activity;
import android.view.View;

public interface RXSplashAd {
    boolean isReady();

    void setEventListener(RXSplashEventListener listener);

    View getSplashView(Activity activity);
}
