/*
 * Checks the device report posted at launch by capturing standard output and reading the text
 * after the POST /device marker: the first report must carry the attribution fields and set
 * ADJUST_OVER, and a relaunch must post another.
 */
package app;

import static app.TestApp.waitFor;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {
    @Test
    public void attributionSendsTheDeviceReportSignedWithTheConfigsAppId() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, so waitFor can see it.
        System.setOut(new PrintStream(out, true));
        GameServer server = GameServer.start();
        try {
            TestApp.launch();
            assertTrue(waitFor(() -> out.toString().contains("server <- POST /device "), 5000));
            // Piece 1 is the text after the first marker; cutting at the newline keeps just that
            // report.
            String report = out.toString().split("server <- POST /device ")[1].split("\n")[0];
            assertTrue(report, report.contains("\"isAdJust\":1") && report.contains("\"templateAppGroupId\":7")
                    && report.contains("\"_appid\":\"367\"") && report.contains("firstInstallTime"));
            // Adjust sends its attribution once per install: a later start finds ADJUST_OVER and reports without it
            assertTrue(MMKV.defaultMMKV().decodeBool("ADJUST_OVER"));
            TestApp.launch();
            // Three pieces mean the marker now occurs twice, once per launch.
            assertTrue(waitFor(() -> out.toString().split("server <- POST /device ").length == 3, 5000));
        } finally {
            server.stop();
            System.setOut(console);
        }
    }
}
