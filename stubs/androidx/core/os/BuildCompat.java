// Stand-in for androidx core: BuildCompat compares the platform's SDK level.
package androidx.core.os;

import android.os.Build;

public class BuildCompat {
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
