// Stand-in for the Unity engine's UnityPlayer: a plain view in place of the game; messages sent to
// the game are printed and kept in sentMessages.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String> sentMessages = new ArrayList<>();

    private final IUnityPlayerLifecycleEvents events;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents events) {
        super(activity);
        currentActivity = activity;
        this.events = events;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        sentMessages.add(line);
        System.out.println("Unity <- " + line);
    }

    /**
     * These lifecycle calls are empty here; UnityPlayer hands each to the running engine.
     */
    public void newIntent(Intent intent) {
    }

    public void configurationChanged(Configuration configuration) {
    }

    /**
     * Always true; UnityPlayer returns whether the engine took the event.
     */
    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public void lowMemory() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
        if (currentActivity != null && events != null) {
            events.onUnityPlayerQuitted();
        }
    }
}
