// Stand-in for the AppLovin SDK: screen helpers for banner sizes.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    /**
     * The SDK's Size also offers getWidth; only height is readable here.
     */
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
