package app;

import static app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayerActivity;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.splash.api.OfmSplash;
import com.velrenia.splash.api.OfmSplashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.main.R;
import app.qfq.manager.QfqAdManager;
import server.GameServer;

/** A TopOn fill through the OFM layer: the show carries the network that filled it and what it paid. */
@RunWith(RobolectricTestRunner.class)
public class TopOnFillTest {
    @Test
    public void aSplashShowReportsTheFillingNetworkAndItsRevenue() throws Exception {
        GameServer server = GameServer.start();
        try {
            UnityPlayerActivity activity = TestApp.launch();
            assertTrue(waitFor(() -> QfqAdManager.getInstance().getInitialized().get(), 5000));
            List<String> heard = new ArrayList<>();
            OfmSplash splash = new OfmSplash(activity, "topon_splash_1", new OfmSplashListener() {
                public void onAdLoaded(boolean isTimeout, IFilledAdInfo adInfo) { heard.add("loaded"); }
                public void onNoAdError(OfmAdError e) { heard.add("failed " + e.getErrorCode()); }
                public void onAdLoadTimeout() { heard.add("timeout"); }
                public void onAdShow(IAdInfo a) { heard.add(a.getNetworkFirmName() + " " + a.getNetworkPlacementId() + " " + a.getRevenue()); }
                public void onAdClick(IAdInfo adInfo) { }
                public void onAdDismiss(IAdInfo adInfo) { }
            });
            splash.load(null);
            assertTrue(waitFor(() -> !heard.isEmpty(), 8000));
            splash.show(activity, activity.findViewById(R.id.feedCenter));
            assertTrue(waitFor(() -> heard.size() == 2, 5000));
            // placements.txt: topon_splash_1 is filled by Pangle's 887301 at an eCPM of 0.35 USD.
            assertEquals("[loaded, Pangle 887301 3.5E-4]", heard.toString());
        } finally {
            server.stop();
        }
    }
}
