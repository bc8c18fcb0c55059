/*
 * Tests the reward video load path against a local RoulaxAdServer. A load asks v1/ad for an offer,
 * stores it in RewardVideoRepository by unit id, downloads its video into the player cache and
 * registers a controller in RewardControllerRegistry. setUp starts a fresh server on a free port,
 * points Const.baseUrl at it and initializes the SDK, and tearDown stops the server. Tests count
 * server requests per path to see what was fetched, reused or fetched again.
 */
package com.alrebex;

import static com.alrebex.RoulaxTestSupport.await;
import static com.alrebex.RoulaxTestSupport.loadRewardVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alrebex.cache.database.entity.OfferRewardVideo;
import com.alrebex.cache.database.repository.RewardVideoRepository;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.reward.RXRewardVideoAd;
import com.alrebex.playercommon.business.RoulaxExoManager;
import com.alrebex.reward.RewardControllerRegistry;
import com.alrebex.reward.RewardVideoAdController;
import com.alrebex.reward.RewardVideoController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.RoulaxAdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoLoadTest {
    private RoulaxAdServer server;

    @Before
    public void setUp() throws Exception {
        server = RoulaxAdServer.start(0);
        // Const.baseUrl is set before initSdk, so the init request and every later request reach
        // this server.
        Const.baseUrl = server.baseUrl();
        RoulaxTestSupport.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadFetchesTheOfferAndItsVideoThenIsReady() {
        RXRewardVideoAd ad = loadRewardVideo("rv-load");
        OfferRewardVideo offer = RewardVideoRepository.INSTANCE.getRewardVideoByUnitId("rv-load");
        // The ad info price matches the stored offer price within 1e-9, a tolerance for comparing
        // doubles.
        assertEquals(offer.getPrice(), ((RewardVideoAdController) ad).getAdInfo().getPrice(), 1e-9);
        assertTrue(RoulaxExoManager.INSTANCE.isCached(RuntimeEnvironment.getApplication(), offer.getVideoUrl()));
        assertEquals(1, server.requests("v1/ad"));
        // The video path is the video URL with the base URL cut off, and it is fetched exactly
        // once.
        assertTrue(server.requests(offer.getVideoUrl().substring(server.baseUrl().length())) == 1);
        assertTrue(ad.isReady());
    }

    @Test
    public void offerIsReusedWithinTheUnitsCacheTimeAndFetchedAgainAfter() {
        loadRewardVideo("rv-cache");
        OfferRewardVideo offer = RewardVideoRepository.INSTANCE.getRewardVideoByUnitId("rv-cache");
        // The second load falls inside the unit's cache time, so it reuses the stored offer
        // without a new v1/ad request.
        loadRewardVideo("rv-cache");
        assertEquals(1, server.requests("v1/ad"));

        // the default setting keeps offers 1800 s
        offer.setCacheTime(System.currentTimeMillis() - 1800 * 1000L - 1);
        // Once the cache time is more than 1800 seconds old, the load asks the server again, and a
        // new offer object replaces the stored one.
        loadRewardVideo("rv-cache");
        assertEquals(2, server.requests("v1/ad"));
        assertTrue(RewardVideoRepository.INSTANCE.getRewardVideoByUnitId("rv-cache") != offer);
    }

    @Test
    public void releasingAnAdLeavesTheUnitsAdLoadedSinceToThePlayer() {
        List<String> heard = new ArrayList<>();
        // The recorder builds a listener that appends each callback name to heard, so the size
        // counts finished loads.
        RewardVideoController loader = new RewardVideoController("rv-again", 1.0, RoulaxTestSupport.recorder(RXSdkAd.RXRewardVideoAdListener.class, heard));
        loader.load();
        await(() -> heard.size() == 1);
        RewardVideoAdController first = RewardControllerRegistry.INSTANCE.getController("rv-again");
        first.release();
        loader.load(); // the same loader again
        await(() -> heard.size() == 2);
        // After release and a reload through the same loader, the registry still holds the first
        // controller.
        assertSame(first, RewardControllerRegistry.INSTANCE.getController("rv-again"));

        RXRewardVideoAd second = loadRewardVideo("rv-again");
        first.release();
        // Once a newer load has registered its controller, releasing the older one again leaves
        // the newer one under the unit.
        assertSame(second, RewardControllerRegistry.INSTANCE.getController("rv-again"));
    }

    @Test
    public void anOfferWithoutVideoOrWhoseVideoFailsToDownloadFailsTheLoad() {
        List<RXError> errors = new ArrayList<>();
        RXSdkAd.RXRewardVideoAdListener listener = new RXSdkAd.RXRewardVideoAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXRewardVideoAd rewardVideoAd) {
                // A success adds null, which would break the expected error list.
                errors.add(null);
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                errors.add(error);
            }
        };
        // the ad server's answers
        new RewardVideoController("rv-no-video", 1.0, listener).onRequestSuccess("ad", "[{\"offer_id\":\"o1\"}]");
        // A video URL that the server does not serve fails with VIDEO_LOAD_TIMEOUT.
        new RewardVideoController("rv-lost-video", 1.0, listener)
                .onRequestSuccess("ad", "[{\"offer_id\":\"o2\",\"video_url\":\"" + server.baseUrl() + "gone.mp4\"}]");
        // A relative video URL also ends in VIDEO_LOAD_TIMEOUT.
        new RewardVideoController("rv-unpreparable-video", 1.0, listener)
                .onRequestSuccess("ad", "[{\"offer_id\":\"o3\",\"video_url\":\"video/o3.mp4\"}]");
        await(() -> errors.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)); // past the download's 20 s timer
        // The errors are compared in order, so the offer error is reported before either video
        // failure.
        assertEquals(List.of(RXError.AD_ERROR_OFFER, RXError.VIDEO_LOAD_TIMEOUT, RXError.VIDEO_LOAD_TIMEOUT), errors);
    }
}
