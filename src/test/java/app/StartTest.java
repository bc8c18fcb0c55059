/*
 * Checks a cold start under Robolectric: with the local game server running, the launched activity
 * hosts the Unity player inside its main layout, shown, and the SDK's init callback sends a
 * successful OnLogin to the game. The server is stopped in finally, so a failed assertion never
 * leaves it running for later tests.
 */
package app;

import static app.TestApp.sent;
import static app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.main.R;
import app.qfq.manager.QfqAdManager;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheGameKeepsTheServersConfigAndTheInitCallbackLogsIn() throws Exception {
        GameServer server = GameServer.start();
        try {
            UnityPlayerActivity game = TestApp.launch();
            assertSame(game.findViewById(R.id.mainLayout), game.mUnityPlayer.getParent());
            assertTrue(game.mUnityPlayer.isShown());
            // the SDK's init callback logs in, once the server's config is kept
            assertTrue(waitFor(() -> sent("OnLogin") != null, 5000));
            assertTrue(sent("OnLogin").contains("\"result\":true"));
            // The app id read back is the one the server's config carries, proving the kept config
            // came from it.
            assertEquals(367, QfqAdManager.getInstance().getAdConfig().getAppId());
        } finally {
            server.stop();
        }
    }
}
