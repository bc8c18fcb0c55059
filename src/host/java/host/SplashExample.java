package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.splash.api.OfmSplash;
import com.velrenia.splash.api.OfmSplashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.qfq.manager.QfqAdManager;
import server.GameServer;

/**
 * Plays the host's part for the OFM splash, which nothing in the app calls: the app starts as the
 * driver starts it (UnityApplication, then the launcher) and, once the manager has started OFM
 * from the game's server stand-in, whose OFM config (stubs/server/ofmconfig.json) names
 * TopOnOfmSplashAdapter for placement topon_splash_1, the splash is built on the launcher, loaded,
 * then shown into a full-screen container; every callback is printed, and the run ends when the
 * show's events have reached /ofm/report. Run: ./start host.SplashExample
 */
public class SplashExample {
    public static void main(String[] args) {
        Driver.run(Session.class);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final List<String> heard = new ArrayList<>();

        @Test
        public void run() throws Exception {
            GameServer server = GameServer.start();
            try {
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                Activity host = Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup().get();
                await(() -> QfqAdManager.getInstance().getInitialized().get()
                        && UnityPlayer.sentMessages.stream().anyMatch(m -> m.contains(".OnLogin(")));
                FrameLayout container = new FrameLayout(host);
                host.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                OfmSplash splash = new OfmSplash(host, "topon_splash_1", new OfmSplashListener() {
                    public void onAdLoaded(boolean isTimeout, IFilledAdInfo adInfo) { hear("onAdLoaded isTimeout=" + isTimeout); }
                    public void onNoAdError(OfmAdError adError) { hear("onNoAdError " + adError.getErrorCode() + " " + adError.getErrorMsg()); }
                    public void onAdLoadTimeout() { hear("onAdLoadTimeout"); }
                    public void onAdShow(IAdInfo adInfo) { hear("onAdShow " + adInfo.getOfmPlacementId() + " network=" + adInfo.getNetworkFirmName() + " " + adInfo.getNetworkPlacementId() + " revenue=" + adInfo.getRevenue()); }
                    public void onAdClick(IAdInfo adInfo) { hear("onAdClick"); }
                    public void onAdDismiss(IAdInfo adInfo) { hear("onAdDismiss"); }
                });
                splash.load(null);
                await(() -> heard("onAdLoaded") || heard("onNoAdError"));
                System.out.println("ready: " + splash.checkAdStatus().isReady());
                splash.show(host, container);
                await(() -> heard("onAdDismiss"));
                System.out.println("ready after show: " + splash.checkAdStatus().isReady());
                await(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /ofm/report ")
                        && r.contains("\"event_type\":4,") && r.contains("\"adSlotId\":\"topon_splash_1\"")));
            } finally {
                server.stop();
            }
        }

        private void hear(String line) {
            heard.add(line);
            System.out.println("OfmSplashListener." + line);
        }

        private boolean heard(String name) {
            return heard.stream().anyMatch(h -> h.startsWith(name));
        }

        /** Runs the main looper and background work until the condition holds. */
        private static void await(BooleanSupplier condition) throws InterruptedException {
            for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
                if (System.currentTimeMillis() > end) {
                    System.out.println("(no answer within 10 s)");
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
    }
}
