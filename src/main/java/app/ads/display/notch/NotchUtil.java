/*
 * Reads pixel sizes from a window: cutout safe insets through WindowInsets on API 28 and later,
 * and the status bar height from the platform dimen resource. Before API 28, or while the decor
 * view has no root insets, the cutout queries report no cutout and 0.
 */
package app.ads.display.notch;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

/**
 * The screen cutout (notch) and status bar sizes of a window, in pixels.
 */
public class NotchUtil {

    private static final NotchUtil INSTANCE = new NotchUtil();

    public static NotchUtil getInstance() {
        return INSTANCE;
    }

    private DisplayCutout getCutout(Window window) {
        // DisplayCutout only exists from API 28 (P).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // getRootWindowInsets is null until the decor view is attached, so early calls see no
        // cutout.
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets != null ? insets.getDisplayCutout() : null;
    }

    public boolean hasCutout(Window window) {
        return getCutout(window) != null;
    }

    public boolean hasNotch(Window window) {
        return hasCutout(window);
    }

    public int getSafeAreaTop(Window window) {
        DisplayCutout cutout = getCutout(window);
        return cutout != null ? cutout.getSafeInsetTop() : 0;
    }

    public int getSafeAreaBottom(Window window) {
        DisplayCutout cutout = getCutout(window);
        return cutout != null ? cutout.getSafeInsetBottom() : 0;
    }

    public int getNotchHeight(Window window) {
        return getSafeAreaTop(window);
    }

    public int getStatusBarHeight(Window window) {
        // The resource is looked up by name in the "android" package; an id of 0 means it was not
        // found, and the result is then 0.
        int id = window.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? window.getContext().getResources().getDimensionPixelSize(id) : 0;
    }
}
