package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.application.UnityApplication;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.ad.select.AdSelector;
import app.network.ApiClient;

/**
 * The app as the game sees it in tests: the launcher started as Android starts it, the messages
 * it sends to the game, and time passing for the main looper and background work.
 */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Starts the launcher as in a fresh process: the replies to an earlier test's requests are
     * answered first, the SDK is started again after them, no ad is chosen yet, the message log is clean.
     */
    public static UnityPlayerActivity launch() {
        try {
            Field field = ApiClient.class.getDeclaredField("executor");
            field.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(ApiClient.getInstance());
            for (boolean done = false; !done; ) {
                long sent = requests.getTaskCount();
                done = requests.getCompletedTaskCount() == sent;
                Thread.sleep(20);
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (RuntimeException e) {
                    // A reply to an earlier test's app, which this app's start has already reset.
                }
                // A reply handled just now may have sent a further request (the login after the config).
                done &= requests.getTaskCount() == sent;
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        ((UnityApplication) RuntimeEnvironment.getApplication()).initSdk();
        AdSelector.cachedAds.clear();
        UnityPlayer.sentMessages.clear();
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Runs the main looper and waits for background work until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long left = millis; left > 0 && !condition.getAsBoolean(); left -= 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    /** A started server on this machine (a free port) that answers every request with this body. */
    public static HttpServer replying(String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** The last message sent to the game under this method name, or null. */
    public static String sent(String method) {
        String found = null;
        for (String message : UnityPlayer.sentMessages) {
            if (message.contains("." + method + "(")) {
                found = message;
            }
        }
        return found;
    }
}
