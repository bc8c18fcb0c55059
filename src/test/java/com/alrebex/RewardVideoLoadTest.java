package com.alrebex;

import static com.alrebex.RoulaxTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrebex.cache.database.entity.OfferRewardVideo;
import com.alrebex.cache.database.repository.RewardVideoRepository;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.reward.RXRewardVideoAd;
import com.alrebex.playercommon.business.RoulaxExoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import server.RoulaxAdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoLoadTest {
    private RoulaxAdServer server;

    @Before
    public void setUp() throws Exception {
        server = RoulaxAdServer.start(0);
        Const.baseUrl = server.baseUrl();
        RoulaxTestSupport.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads through the SDK's loader; returns the ad, or fails on a load error. */
    private static RXRewardVideoAd load(String unitId) {
        RXRewardVideoAd[] ad = {null};
        RXSDK.INSTANCE.createRXSdkAd().loadRewardVideo(unitId, 1.0, new RXSdkAd.RXRewardVideoAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXRewardVideoAd rewardVideoAd) {
                assertEquals(1.5, adInfo.getPrice(), 1e-9);
                ad[0] = rewardVideoAd;
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                throw new AssertionError(error.toString());
            }
        });
        await(() -> ad[0] != null);
        return ad[0];
    }

    @Test
    public void loadFetchesTheOfferAndItsVideoThenIsReady() {
        RXRewardVideoAd ad = load("rv-load");
        OfferRewardVideo offer = RewardVideoRepository.INSTANCE.getRewardVideoByUnitId("rv-load");
        assertTrue(RoulaxExoManager.INSTANCE.isCached(RuntimeEnvironment.getApplication(), offer.getVideoUrl()));
        assertEquals(1, server.requests("v1/ad"));
        assertTrue(server.requests(offer.getVideoUrl().substring(server.baseUrl().length())) == 1);
        assertTrue(ad.isReady());
    }

    @Test
    public void offerIsReusedWithinTheUnitsCacheTimeAndFetchedAgainAfter() {
        load("rv-cache");
        OfferRewardVideo offer = RewardVideoRepository.INSTANCE.getRewardVideoByUnitId("rv-cache");
        load("rv-cache");
        assertEquals(1, server.requests("v1/ad"));

        // the default setting keeps offers 1800 s
        offer.setCacheTime(System.currentTimeMillis() - 1800 * 1000L - 1);
        load("rv-cache");
        assertEquals(2, server.requests("v1/ad"));
        assertTrue(RewardVideoRepository.INSTANCE.getRewardVideoByUnitId("rv-cache") != offer);
    }
}
