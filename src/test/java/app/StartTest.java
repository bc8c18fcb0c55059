package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.qfq.manager.QfqAdManager;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void clearMessages() {
        UnityPlayer.sentMessages.clear();
    }

    /** Runs the main looper and waits for background work until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long left = millis; left > 0 && !condition.getAsBoolean(); left -= 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    @Test
    public void startKeepsTheServersConfigAndLogsIn() throws Exception {
        GameServer server = GameServer.start();
        try {
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            assertTrue(waitFor(() -> QfqAdManager.getInstance().getInitialized().get(), 5000));
            assertEquals(367, QfqAdManager.getInstance().getAdConfig().getAppId());
            assertTrue(waitFor(() -> UnityPlayer.sentMessages.stream().anyMatch(m -> m.contains("OnLogin")), 5000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void startWithTheServerDownReportsTheFailureToTheGame() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(waitFor(() -> UnityPlayer.sentMessages.stream().anyMatch(m -> m.contains("OnLogin") && m.contains("\"result\":false")), 5000));
        assertFalse(QfqAdManager.getInstance().getInitialized().get());
    }
}
