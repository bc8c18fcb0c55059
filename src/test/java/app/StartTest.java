package app;

import static app.TestApp.sent;
import static app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.qfq.manager.QfqAdManager;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startKeepsTheServersConfigAndLogsIn() throws Exception {
        GameServer server = GameServer.start();
        try {
            TestApp.launch();
            assertTrue(waitFor(() -> QfqAdManager.getInstance().getInitialized().get(), 5000));
            assertEquals(367, QfqAdManager.getInstance().getAdConfig().getAppId());
            assertTrue(waitFor(() -> sent("OnLogin") != null, 5000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void startWithTheServerDownReportsTheFailureToTheGame() throws Exception {
        TestApp.launch();
        assertTrue(waitFor(() -> sent("OnLogin") != null, 5000));
        assertTrue(sent("OnLogin").contains("\"result\":false"));
        assertFalse(QfqAdManager.getInstance().getInitialized().get());
    }
}
