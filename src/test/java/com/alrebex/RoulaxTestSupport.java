package com.alrebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.playercommon.business.RoulaxVideoDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Runs the main looper, and the services Android would start, until a condition holds. */
final class RoulaxTestSupport {
    private RoulaxTestSupport() {
    }

    static void await(BooleanSupplier done) {
        long end = System.nanoTime() + 15_000_000_000L;
        Application app = RuntimeEnvironment.getApplication();
        while (!done.getAsBoolean()) {
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(RoulaxVideoDownloadService.class, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Inits the SDK against the server at Const.baseUrl unless done. */
    static void initSdk() {
        if (RXSDK.INSTANCE.isInitialized()) return;
        boolean[] done = {false};
        RXSDK.INSTANCE.init("app-test", new RXSDK.RXSDKInitListener() {
            @Override
            public void onSDKInitSuccess() {
                done[0] = true;
            }

            @Override
            public void onSDKInitFailure(RXError error) {
                throw new AssertionError(error.toString());
            }
        });
        await(() -> done[0]);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
