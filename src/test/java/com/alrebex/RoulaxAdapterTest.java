package com.alrebex;

import static com.alrebex.RoulaxTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alrebex.adapter.topon.RoulaxInitManager;
import com.alrebex.reward.RXRewardVideoActivity;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.RoulaxAdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoulaxAdapterTest {
    private RoulaxAdServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = RoulaxAdServer.start(0);
        Const.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Map<String, Object> params(String unitId) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", "app-test");
        params.put("unit_id", unitId);
        params.put("bid_floor", "1.5");
        return params;
    }

    /** Records load callbacks as "loaded" or "error <code>". */
    private static ATCustomLoadListener recorder(List<String> calls) {
        return new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded(Object... ads) {
                calls.add("loaded");
            }

            @Override
            public void onAdLoadError(String code, String message) {
                calls.add("error " + code);
            }
        };
    }

    @Test
    public void rewardVideoAdapterBidsThenLoadsThePayloadOnceAndShows() throws Exception {
        RoulaxTestSupport.initSdk();
        String adapterClass = "com.alrebex.adapter.topon.RoulaxRewardVideoAdapter";
        CustomRewardVideoAdapter bidder = (CustomRewardVideoAdapter) Class.forName(adapterClass).getConstructor().newInstance();
        ATBiddingResult[] bid = {null};
        bidder.startBiddingRequest(context, params("rv-bid"), null, result -> bid[0] = result);
        await(() -> bid[0] != null);
        assertTrue(bid[0].errorMsg, bid[0].isSuccess);
        assertEquals(2.0, bid[0].price, 1e-9);

        Map<String, Object> won = params("rv-bid");
        won.put("payload", bid[0].token);
        List<String> calls = new ArrayList<>();
        CustomRewardVideoAdapter adapter = (CustomRewardVideoAdapter) Class.forName(adapterClass).getConstructor().newInstance();
        adapter.mLoadListener = recorder(calls);
        adapter.loadCustomNetworkAd(context, won, null);
        assertEquals(List.of("loaded"), calls);
        assertTrue(adapter.isAdReady());

        adapter.show(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RXRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("rv-bid", started.getStringExtra("unit_id"));

        // the token was claimed: a second load with it finds nothing
        CustomRewardVideoAdapter again = (CustomRewardVideoAdapter) Class.forName(adapterClass).getConstructor().newInstance();
        again.mLoadListener = recorder(calls);
        again.loadCustomNetworkAd(context, won, null);
        assertEquals(List.of("loaded", "error 1003"), calls);
    }

    @Test
    public void concurrentInitsMakeOneSdkInitAndAllHearIt() throws Exception {
        Field initialized = RXSDK.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        List<String> heard = new ArrayList<>();
        for (String name : new String[] {"a", "b"}) {
            RoulaxInitManager.INSTANCE.init("app-test", new RXSDK.RXSDKInitListener() {
                @Override
                public void onSDKInitSuccess() {
                    heard.add(name);
                }

                @Override
                public void onSDKInitFailure(RXError error) {
                    heard.add(name + " failed");
                }
            });
        }
        await(() -> heard.size() == 2);
        assertEquals(List.of("a", "b"), heard);
        assertEquals(1, server.requests("v1/init"));
        assertTrue(RXSDK.INSTANCE.isInitialized());
    }
}
