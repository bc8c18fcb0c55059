package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velrenia.core.ad.AdManager;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.splash.api.OfmSplash;
import com.velrenia.splash.api.OfmSplashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.GameServer;

/**
 * Plays the host's part for the OFM splash, which nothing in the app calls: the OFM core is
 * started against the game's server stand-in, whose OFM config (stubs/server/ofmconfig.json)
 * names TopOnOfmSplashAdapter for placement topon_splash_1; the splash is loaded, then shown
 * into a container, and every callback is printed. Run: ./start host.SplashExample
 */
public class SplashExample {
    public static void main(String[] args) {
        Driver.run(Session.class);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = Application.class)
    public static class Session {
        private final List<String> heard = new ArrayList<>();

        @Test
        public void run() throws Exception {
            GameServer server = GameServer.start();
            try {
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                AdManager.init(host, "http://127.0.0.1:" + GameServer.PORT, "example_app", "example_key", "example_user");
                FrameLayout container = new FrameLayout(host);
                host.setContentView(container);
                OfmSplash splash = new OfmSplash(host, "topon_splash_1", new OfmSplashListener() {
                    public void onAdLoaded(boolean isTimeout, IFilledAdInfo adInfo) { hear("onAdLoaded isTimeout=" + isTimeout); }
                    public void onNoAdError(OfmAdError adError) { hear("onNoAdError " + adError.getErrorCode() + " " + adError.getErrorMsg()); }
                    public void onAdLoadTimeout() { hear("onAdLoadTimeout"); }
                    public void onAdShow(IAdInfo adInfo) { hear("onAdShow " + adInfo.getOfmPlacementId()); }
                    public void onAdClick(IAdInfo adInfo) { hear("onAdClick"); }
                    public void onAdDismiss(IAdInfo adInfo) { hear("onAdDismiss"); }
                });
                splash.load(null);
                await("onAdLoaded", "onNoAdError");
                System.out.println("ready: " + splash.checkAdStatus().isReady());
                splash.show(host, container);
                await("onAdDismiss");
                System.out.println("ready after show: " + splash.checkAdStatus().isReady());
            } finally {
                server.stop();
            }
        }

        private void hear(String line) {
            heard.add(line);
            System.out.println("OfmSplashListener." + line);
        }

        /** Runs the main looper until a callback starting with one of these names is heard. */
        private void await(String... names) throws InterruptedException {
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                for (String name : names) {
                    if (heard.stream().anyMatch(h -> h.startsWith(name))) return;
                }
            }
            System.out.println("(no answer within 10 s)");
        }
    }
}
