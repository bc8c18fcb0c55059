package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app as the game sees it in tests: the launcher started as Android starts it, the messages
 * it sends to the game, and time passing for the main looper and background work.
 */
public final class TestApp {
    private TestApp() {
    }

    /** Starts the launcher with a clean message log (the Application has already started the SDK). */
    public static UnityPlayerActivity launch() {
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
