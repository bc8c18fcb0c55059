/*
 * Keeps one process-wide, initially empty SparseArray of result listeners keyed by int, shared
 * through a static field.
 */
package app.activityresult;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityResultHolder {

    public static final SparseArray<ActivityResultListener> listeners;

    static {
        new AtomicInteger(1);
        listeners = new SparseArray<>();
    }

}
