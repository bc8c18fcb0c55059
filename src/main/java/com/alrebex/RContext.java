package com.alrebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application context and the activity in front (the interstitial shows over it).
 * RContextProvider attaches it at process start, before any activity resumes; a process without
 * the provider finds the application at first use.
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
        attach(current);
        return application;
    }

    /** Follows the application's activities from now on. */
    synchronized void attach(Application current) {
        if (current != application) {
            application = current;
            application.registerActivityLifecycleCallbacks(this);
        }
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
