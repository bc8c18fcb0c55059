/*
 * Drives the five custom ad adapters in turn against RoulaxAdServer, started on its PORT and
 * stopped in a finally block, with a bare Activity resumed in front first. Adapters are made
 * reflectively from the format name, and every public interface-typed field gets a printing proxy
 * that records its calls in heard. bid and load block in await, which pumps the main looper and
 * runs any started download service, until the bid listener answers or a new mLoadListener call is
 * heard. Each format is then shown as it expects: a started player activity, a dialog, a view in
 * the content frame, a native media view, or a splash container.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrebex.RContextProvider;
import com.alrebex.adlibrary.web.webview.RBaseWebView;
import com.alrebex.playercommon.business.RoulaxVideoDownloadService;
import com.alrebex.reward.RXRewardVideoActivity;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.RoulaxAdServer;

/**
 * Plays TopOn's part for the five Roulax custom adapters, with the Roulax ad server stand-in on
 * 127.0.0.1:18090 (the SDK's Const.baseUrl), in the app's order: the activity is in front first,
 * then each adapter is made from its class name and given the server params; reward video and interstitial bid first and load the won payload, the others
 * load directly; each format is shown and every callback is printed. Run: ./start host.RoulaxAdaptersExample
 */
public class RoulaxAdaptersExample {
    public static void main(String[] args) {
        Driver.run(Session.class);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = Application.class)
    public static class Session {
        /**
         * Every proxy call and native load result, in order; load() looks only at entries added
         * after it starts.
         */
        private final List<String> heard = new ArrayList<>();
        /**
         * The resumed activity that every adapter is loaded and shown against.
         */
        private Activity host;

        @Test
        public void run() throws Exception {
            RoulaxAdServer server = RoulaxAdServer.start(RoulaxAdServer.PORT);
            try {
                // Android creates the manifest's providers at process start (Robolectric leaves it
                // to the host); then the game's activity is in front before TopOn loads the adapters
                Robolectric.setupContentProvider(RContextProvider.class);
                ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
                host = front.get();
                String rvToken = bid("RewardVideo", "rv_unit");
                ATBaseAdAdapter rv = load("RewardVideo", "rv_unit", rvToken);
                call(rv, "show", host);
                // show only requests the player activity; it is built here from that intent, after
                // the front activity is paused.
                Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                System.out.println("started " + player.getComponent().getShortClassName() + " unit_id=" + player.getStringExtra("unit_id"));
                front.pause();
                ActivityController<RXRewardVideoActivity> screen = Robolectric.buildActivity(RXRewardVideoActivity.class, player).setup();
                idleFor(16_000);
                screen.get().onBackPressed();
                // Pause the player, resume the front, then stop and destroy the player: the
                // lifecycle order of returning from one activity to another.
                screen.pause();
                front.resume();
                screen.stop().destroy();
                // The outcome of this repeated load is seen only through the printing proxies; the
                // adapter is discarded.
                load("RewardVideo", "rv_unit", rvToken); // a bid token is claimed once

                ATBaseAdAdapter inter = load("Interstitial", "inter_unit", bid("Interstitial", "inter_unit"));
                call(inter, "show", host);
                idleFor(100);
                // The dialog's context is a wrapper; unwrapping one level shows which context the
                // interstitial was attached to.
                Object over = ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext();
                System.out.println("Interstitial shown over " + (over == host ? "the activity in front" : over));
                View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                // The tap goes to the first RBaseWebView in the dialog's view tree.
                tap(find(page, RBaseWebView.class));
                ShadowDialog.getLatestDialog().dismiss();

                ATBaseAdAdapter banner = load("Banner", "banner_unit", null);
                View bannerView = (View) call(banner, "getBannerView");
                // Attached under the activity's content frame before the taps.
                content().addView(bannerView);
                tap(find(bannerView, RBaseWebView.class));
                find(bannerView, ImageView.class).performClick();

                ATBaseAdAdapter nativeAdapter = adapter("Native");
                // Replaces the printing proxy on mLoadListener with its own, so it can attach the
                // event printer to the loaded ad and add its media view.
                nativeAdapter.mLoadListener = new ATCustomLoadListener() {
                    @Override
                    public void onAdCacheLoaded(Object... ads) {
                        heard.add("Native loaded");
                        System.out.println("Native mLoadListener.onAdCacheLoaded");
                        // Only the first loaded ad is used.
                        CustomNativeAd ad = (CustomNativeAd) ads[0];
                        ad.setEventListener(printer(CustomNativeAd.EventListener.class, "Native"));
                        content().addView(ad.getAdMediaView());
                    }

                    @Override
                    public void onAdLoadError(String code, String message) {
                        heard.add("Native error");
                        System.out.println("Native mLoadListener.onAdLoadError " + code + " " + message);
                    }
                };
                nativeAdapter.loadCustomNetworkAd(host, params("native_unit", null), null);
                // Waits for either branch above; both add entries starting with "Native ".
                await(() -> heard.stream().anyMatch(h -> h.startsWith("Native ")));

                ATBaseAdAdapter splash = load("Splash", "splash_unit", null);
                FrameLayout container = new FrameLayout(host);
                content().addView(container);
                // The splash's show takes the activity and the container to fill; 6 s of looper
                // time follows.
                call(splash, "show", host, container);
                idleFor(6_000);
            } finally {
                server.stop();
            }
        }

        private ViewGroup content() {
            return host.findViewById(android.R.id.content);
        }

        private ATBaseAdAdapter adapter(String format) throws Exception {
            // The class name is built from the format: "Splash" gives
            // com.alrebex.adapter.topon.RoulaxSplashAdapter. A public no-argument constructor is
            // required.
            ATBaseAdAdapter adapter = (ATBaseAdAdapter) Class.forName("com.alrebex.adapter.topon.Roulax" + format + "Adapter")
                    .getConstructor().newInstance();
            for (Field field : adapter.getClass().getFields()) {
                // Only public fields, inherited ones included, are reached; each interface-typed
                // one gets a proxy tagged with format and field name, such as "Banner
                // mLoadListener", which load() looks for.
                if (field.getType().isInterface()) field.set(adapter, printer(field.getType(), format + " " + field.getName()));
            }
            return adapter;
        }

        private static Map<String, Object> params(String unitId, String payload) {
            Map<String, Object> params = new HashMap<>();
            params.put("app_id", "example_app");
            params.put("unit_id", unitId);
            // Every request carries the same app id and a 0.8 floor; payload is added only when a
            // bid token is given.
            params.put("bid_floor", "0.8");
            if (payload != null) params.put("payload", payload);
            return params;
        }

        private String bid(String format, String unitId) throws Exception {
            // A one-element array, so the lambda can store the result.
            ATBiddingResult[] result = {null};
            ATBiddingListener listener = r -> {
                result[0] = r;
                System.out.println(format + " bid: " + (r.isSuccess ? "won, price " + r.price + " " + r.currency + ", token " + r.token : "failed, " + r.errorMsg));
            };
            // Bidding uses a fresh adapter and the application context; only the token is kept.
            adapter(format).startBiddingRequest(RuntimeEnvironment.getApplication(), params(unitId, null), null, listener);
            await(() -> result[0] != null);
            // The token becomes the payload of the load that follows.
            return result[0].token;
        }

        private ATBaseAdAdapter load(String format, String unitId, String payload) throws Exception {
            ATBaseAdAdapter adapter = adapter(format);
            int before = heard.size();
            adapter.loadCustomNetworkAd(host, params(unitId, payload), null);
            // Done when any proxy line heard after this load started mentions mLoadListener, a
            // load success or a load error.
            await(() -> heard.subList(before, heard.size()).stream().anyMatch(h -> h.contains("mLoadListener")));
            return adapter;
        }

        private static Object call(Object target, String name, Object... args) throws Exception {
            for (Method method : target.getClass().getMethods()) {
                // The first public method with that name and argument count; argument types are
                // not checked.
                if (method.getName().equals(name) && method.getParameterCount() == args.length) return method.invoke(target, args);
            }
            throw new NoSuchMethodException(name);
        }

        @SuppressWarnings("unchecked")
        private <T> T printer(Class<T> type, String tag) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : tag;
                }
                // deepToString also prints the contents of nested arrays, such as varargs.
                String line = tag + "." + method.getName() + (args == null ? "" : " " + Arrays.deepToString(args));
                heard.add(line);
                System.out.println(line);
                return null;
            });
        }

        private static void tap(View view) {
            long now = SystemClock.uptimeMillis();
            // A single ACTION_UP at (1,1) with no ACTION_DOWN before it, then 100 ms of looper
            // time for whatever it posts.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            idleFor(100);
        }

        private static <T extends View> T find(View view, Class<T> type) {
            // Depth-first with a parent before its children; null when no view of that type
            // exists.
            if (type.isInstance(view)) return type.cast(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = find(((ViewGroup) view).getChildAt(i), type);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static void idleFor(long ms) {
            // Unlike await, this advances the main looper's clock without sleeping in real time,
            // so background threads get no extra time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }

        /** Runs the main looper, and the download service Android would start, until done. */
        private static void await(BooleanSupplier done) throws InterruptedException {
            // A 20 s real-time limit; on timeout a note is printed and the caller carries on.
            long end = System.nanoTime() + 20_000_000_000L;
            while (!done.getAsBoolean() && System.nanoTime() < end) {
                Intent service;
                // Robolectric records service starts without running them, so each is run here as
                // RoulaxVideoDownloadService, whichever service the intent names.
                while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    Robolectric.buildService(RoulaxVideoDownloadService.class, service).create().startCommand(0, 1);
                }
                shadowOf(Looper.getMainLooper()).idle();
                // A short real sleep lets network and worker threads progress between looper
                // passes.
                Thread.sleep(5);
            }
            if (!done.getAsBoolean()) System.out.println("(no answer within 20 s)");
        }
    }
}
