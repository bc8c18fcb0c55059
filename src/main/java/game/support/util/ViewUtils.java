package game.support.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows and hides the ad containers that sit above the Unity view.
 */
public class ViewUtils {
    public static void hideView(Activity activity, View view) {
        if (view != null) {
            activity.runOnUiThread(() -> view.setVisibility(View.GONE));
        }
    }

    /**
     * Shows the ad container and brings it in front of the other children of the main layout.
     */
    public static void attachAdView(Activity activity, ViewGroup mainLayout, ViewGroup adView) {
        if (adView == null) {
            return;
        }
        if (adView.getParent() == null && mainLayout != null) {
            mainLayout.addView(adView);
        }
        adView.setVisibility(View.VISIBLE);
        adView.bringToFront();
    }
}
