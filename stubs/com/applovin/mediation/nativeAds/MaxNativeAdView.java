// Stand-in for AppLovin MAX: the rendered native ad, a plain placeholder view.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    MaxNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }
}
