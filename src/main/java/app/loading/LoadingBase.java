/*
 * Base for full-screen loading views. attachTo stores the parent and its Activity weakly and
 * inflates the loading layout, and subclasses put that layout on screen in show. The inflated view
 * is kept and reused while the parent's context stays the same. Subclasses share loadingView,
 * hideRunnable and the delayer, so attachTo must run before show.
 */
package app.loading;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import app.ads.loader.DelayedTaskQueue;
import app.main.R;

public abstract class LoadingBase {

    public View loadingView;
    public Runnable hideRunnable;

    /**
     * Weak references let the parent and its screen be collected while this object still lives.
     */
    public WeakReference<ViewGroup> parentRef = null;
    public WeakReference<Activity> activityRef = null;

    public DelayedTaskQueue delayer = new DelayedTaskQueue();

    public LoadingBase() {
        computeSeed();
    }

    /**
     * 绑定loadingView
     */
    public void attachTo(ViewGroup parent) {
        parentRef = new WeakReference<>(parent);
        reset(0.5509055F, 2533773723730020465L);
        // The parent's context must be an Activity, or this cast throws ClassCastException.
        activityRef = new WeakReference<>((Activity) parentRef.get().getContext());
        // A view inflated for another screen is taken off it and made again for this one.
        if (loadingView == null || loadingView.getContext() != parentRef.get().getContext()) {
            if (loadingView != null && loadingView.getParent() != null) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
            // Inflated without a root, so its layout params come from the later addView.
            loadingView = LayoutInflater.from(parentRef.get().getContext()).inflate(R.layout.qfq_view_loading, null);
        }
    }

    abstract public void show(int showType);

    // Returns a fixed value.
    public static long computeSeed() {
        return -3642039305822753988L;
    }

    public static void reset(float testParam1, long testParam2){

    }

}
