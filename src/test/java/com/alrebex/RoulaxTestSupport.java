package com.alrebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.adlibrary.web.webview.RBaseWebView;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.reward.RXRewardVideoAd;
import com.alrebex.playercommon.business.RoulaxVideoDownloadService;
import com.anythink.core.api.ATBaseAdAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, and the services Android would start, until a condition holds; loads and
 * records ads as TopOn does.
 */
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

    /** Loads through the SDK's loader; returns the ad, or fails on a load error. */
    static RXRewardVideoAd loadRewardVideo(String unitId) {
        RXRewardVideoAd[] ad = {null};
        RXSDK.INSTANCE.createRXSdkAd().loadRewardVideo(unitId, 1.0, new RXSdkAd.RXRewardVideoAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXRewardVideoAd rewardVideoAd) {
                ad[0] = rewardVideoAd;
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                throw new AssertionError(error.toString());
            }
        });
        await(() -> ad[0] != null);
        return ad[0];
    }

    /** A listener that adds the name of each call to heard, with its first argument if a String. */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> heard) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            heard.add(method.getName() + (args != null && args[0] instanceof String ? " " + args[0] : ""));
            return null;
        });
    }

    /** The TopOn adapter of a format, made from its class name as TopOn does, its listeners recorders. */
    @SuppressWarnings("unchecked")
    static <T extends ATBaseAdAdapter> T adapter(String format, List<String> heard) throws Exception {
        T adapter = (T) Class.forName("com.alrebex.adapter.topon.Roulax" + format + "Adapter").getConstructor().newInstance();
        for (Field field : adapter.getClass().getFields()) {
            if (field.getType().isInterface()) field.set(adapter, recorder(field.getType(), heard));
        }
        return adapter;
    }

    /** Taps the ad's page. */
    static void tap(View root) {
        find(root, RBaseWebView.class).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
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
