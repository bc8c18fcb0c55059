package com.alrebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application context, found at first use since the SDK's init takes none, and the activity in
 * front (the interstitial shows over it; it is known once the context was first asked for).
 */
public final class RContext implements Application.ActivityLifecycleCallbacks {
    private static final RContext INSTANCE = new RContext();

    private Application application;
    private Activity topActivity;

    private RContext() {
    }

    public static RContext getInstance() {
        return INSTANCE;
    }

    public synchronized Context getContext() {
        Application current;
        try {
            current = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
        if (current != application) {
            application = current;
            application.registerActivityLifecycleCallbacks(this);
        }
        return application;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (topActivity == activity) topActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
