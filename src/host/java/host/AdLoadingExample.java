/*
 * Drives the ad loading screen three times from a Robolectric-built game activity, with a
 * GameServer started first and stopped in a finally block. Each round calls a static
 * AdLoadingActivity loader with an ad slot and a proxy listener that prints its calls. runScreens
 * then takes the intent the game activity started, builds that screen from it, advances the main
 * looper for 6 s, and prints any follow-up starts and the latest toast. main hands the nested
 * Session class to Driver.run, which runs it as a JUnit test and exits with its status.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

import ad.loading.AdLoadingActivity;
import ad.tracking.AdSlot;
import ads.sdk.ExpressAdLoader;
import ads.sdk.RewardVideoAdLoader;
import server.GameServer;

/**
 * Calls the ad loading screen from the game's activity, as an app would: a reward ad, a full-screen
 * ad, and a full-screen ad when the one before paid less than an interactive ad, which is then due;
 * every listener call, screen started and toast is printed. Run: ./start host.AdLoadingExample
 */
public class AdLoadingExample {
    public static void main(String[] args) {
        Driver.run(Session.class);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        /**
         * The game activity; runScreens reads the intents it started, so every loader call must be
         * given this same instance.
         */
        private Activity game;

        @Test
        public void run() throws Exception {
            GameServer server = GameServer.start();
            try {
                // setup() takes the activity through create, start and resume; the 3 s idle after
                // it lets work posted during startup run before the first ad call.
                game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
                idleFor(3000);
                System.out.println("> AdLoadingActivity.loadRewardAd(game, qfq_reward_ad, listener)");
                AdLoadingActivity.loadRewardAd(game, slot("qfq_reward_ad"), printer(RewardVideoAdLoader.RewardVideoAdListener.class));
                // runScreens consumes the intent this call left on game; calling it once per
                // loader call keeps intents and screens paired in order.
                runScreens();
                System.out.println("> the reward ad paid more than every interactive ad's eCPM; AdLoadingActivity.loadFullScreenAd(game, qfq_inter_ad, listener)");
                AdLoadingActivity.loadFullScreenAd(game, slot("qfq_inter_ad"), printer(ExpressAdLoader.ExpressAdListener.class));
                runScreens();
                System.out.println("> the interstitial paid less than OkSpin's eCPM, so an interactive ad is due; loadFullScreenAd again");
                AdLoadingActivity.loadFullScreenAd(game, slot("qfq_inter_ad"), printer(ExpressAdLoader.ExpressAdListener.class));
                runScreens();
            } finally {
                server.stop();
            }
        }

        private static AdSlot slot(String code) {
            return new AdSlot.Builder().adCode(code).build();
        }

        /** Starts the loading screen the game asked for, runs it for 6 s, and prints where it returns. */
        private void runScreens() {
            // getNextStartedActivity removes the intent from the shadow's queue; the preceding
            // loader call must have started an activity on game, or intent is null here.
            Intent intent = shadowOf(game).getNextStartedActivity();
            System.out.println("started: " + intent.getComponent().getShortClassName());
            Activity screen = Robolectric.buildActivity(AdLoadingActivity.class, intent).setup().get();
            idleFor(6000);
            // Drains every intent the loading screen started during the 6 s; the data string is
            // appended only when the intent has one.
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + next.getComponent().getShortClassName() + (next.getDataString() != null ? " " + next.getDataString() : ""));
            }
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Clearing the toast record keeps the next round from printing this round's toast if
            // it shows none.
            ShadowToast.reset();
        }

        @SuppressWarnings("unchecked")
        private static <T> T printer(Class<T> type) {
            // Builds a dynamic proxy for the listener interface that prints each interface call
            // with its arguments and returns null, so listener methods must be void or return an
            // object type.
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    // Object methods are answered locally: equals is identity, hashCode is always
                    // 0, and toString gives "listener".
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
                }
                System.out.println("listener." + method.getName() + (args == null ? "()" : java.util.Arrays.toString(args)));
                return null;
            });
        }

        private static void idleFor(long ms) {
            // Advances in 50 ms steps, sleeping in real time before each step so background
            // threads get wall-clock time alongside the main looper; 3000 ms gives 60 steps. An
            // interrupt ends the wait early.
            for (long left = ms; left > 0; left -= 50) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
    }
}
