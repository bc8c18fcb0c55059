// Stand-in for Adfly's interactive ad view: a plain labelled view for the widget id it is given; it loads no ad.
package com.adfly.sdk.interactive;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InteractiveAdView extends TextView {
    public InteractiveAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
    }

    public void g(boolean autoShow, String widgetId) {
        setText("Ad");
    }
}
