/*
 * Sets an activity's status bar colour, optionally darkened by an amount from 0 to 255.
 */
package app.ad.select;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Colours the status bar. statusBarAlpha (0 to 255) darkens the colour by that much; 0 keeps it.
     */
    public static void setStatusBarColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // The translucent-status flag must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // keep is the share of each colour channel that is retained: statusBarAlpha 51 gives 0.8,
        // so red 200 becomes 160. The colour's own alpha is left unchanged.
        float keep = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }
}
