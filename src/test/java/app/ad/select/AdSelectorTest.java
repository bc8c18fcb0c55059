/*
 * Tests how AdSelector picks a platform by weight and an ad id from a rule group whose daily show
 * and click counts are kept in MMKV as Gson JSON. Before each test, setUp loads one config through
 * LoadersTestConfig, so the store and the cached ads start empty. The tests then call recordShow
 * and recordClick, or rewrite the stored stats under buildRuleKey to move a window back in time.
 * After each step they check whether findEligibleAdvertId or obtainAdInfo still yields the rule
 * id.
 */
package app.ad.select;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ad.tracking.AdConfigResponse;
import ad.tracking.AdRuleStats;
import app.qfq.manager.QfqAdManager;

/** The selection rules: weights, and the daily frequency and click rules (the list order: MaxAdsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSelectorTest {
    /**
     * The single rule allows 2 shows per 60-minute window, 3 shows a day and 1 click a day for
     * rule_ad on channel max_un, ad type 5.
     */
    private static final String RULE = "{\"channel\":\"max_un\",\"advertId\":\"rule_ad\",\"platformName\":\"AppLovin\","
            + "\"adType\":5,\"ruleTime\":60,\"ruleFrequency\":2,\"totalFrequency\":3,\"totalClicks\":1}";

    @Before
    public void setUp() throws Exception {
        // The type-5 priority weighs max_un 3 against topon_un 1. Position one has its own
        // priority of 1 to 0, so it can only draw max_un. Position two has no priority of its own.
        LoadersTestConfig.use("{\"adTurn\":1,\"platform\":[{\"channel\":\"max_un\",\"fullscreen\":\"cfg_ad\"}],"
                + "\"priority\":[{\"type\":5,\"max_un\":3,\"topon_un\":1}],"
                + "\"position\":[{\"type\":5,\"code\":\"one\",\"priority\":{\"type\":5,\"max_un\":1,\"topon_un\":0}},{\"type\":5,\"code\":\"two\"}],"
                + "\"platformRuleGroup\":[" + RULE + "]}");
    }

    @Test
    public void weightsDecideThePlatformAndZeroNeverWins() {
        AdConfigResponse.PriorityBean priority = QfqAdManager.getInstance().getAdConfig().getPriority().get(0);
        int max = 0;
        // With weights 3 and 1, max_un should win about 3000 of 4000 draws. One standard deviation
        // is about 27 draws, so the 2800 to 3200 band is more than seven deviations wide.
        for (int i = 0; i < 4000; i++) {
            if ("max_un".equals(AdSelector.resolvePriorityName(priority))) {
                max++;
            }
        }
        assertTrue("max_un share " + max, max > 2800 && max < 3200);
        // A weight of 0 can never be drawn, so each of the 200 draws must give max_un.
        priority.setTopon_un(0);
        for (int i = 0; i < 200; i++) {
            assertEquals("max_un", AdSelector.resolvePriorityName(priority));
        }
        // With every weight at 0 there is nothing to draw, and the result is null.
        priority.setMax_un(0);
        assertNull(AdSelector.resolvePriorityName(priority));
    }

    @Test
    public void frequencyWindowAndDailyTotalLimitTheRuleId() {
        // Position one resolves to max_un, and the rule id is used while it still has shows left.
        assertEquals("rule_ad", AdSelector.obtainAdInfo("one", 5).getAdId());
        AdSelector.recordShow("rule_ad", "AppLovin", "p");
        // One show is still under ruleFrequency 2.
        assertEquals("rule_ad", AdSelector.findEligibleAdvertId("max_un", 5));
        AdSelector.recordShow("rule_ad", "AppLovin", "p");
        // Two shows inside the 60 minute window reach ruleFrequency.
        assertNull(AdSelector.findEligibleAdvertId("max_un", 5));
        AdRuleStats stats = stats();
        // Moving recordTime 61 minutes back puts the window start more than 60 minutes ago.
        // Writing the stats back under the same key reopens the window.
        stats.setRecordTime(System.currentTimeMillis() - 61 * 60 * 1000L);
        MMKV.defaultMMKV().encode(AdSelector.buildRuleKey("rule_ad"), new Gson().toJson(stats));
        assertEquals("rule_ad", AdSelector.findEligibleAdvertId("max_un", 5));
        AdSelector.recordShow("rule_ad", "AppLovin", "p");
        // The show after the reset starts a new window count of 1, while the daily total is now 3.
        assertEquals(1, stats().getRuleFrequency());
        // The third show of the day reaches totalFrequency, whatever the window.
        assertNull(AdSelector.findEligibleAdvertId("max_un", 5));
        // Clearing cachedAds makes obtainAdInfo choose again. With the rule spent for the day, it
        // falls back to the fullscreen id cfg_ad of the max_un platform entry.
        AdSelector.cachedAds.clear();
        assertEquals("cfg_ad", AdSelector.obtainAdInfo("one", 5).getAdId());
    }

    @Test
    public void aPositionWithoutPriorityTakesTheTypesPriorityBesideACachedEntry() {
        // The first call leaves a cached entry for position one.
        AdSelector.obtainAdInfo("one", 5);
        // Zeroing topon_un makes the type priority draw only max_un. Position two, with no
        // priority of its own, must then reach the rule id, not the entry cached for position one.
        QfqAdManager.getInstance().getAdConfig().getPriority().get(0).setTopon_un(0);
        assertEquals("rule_ad", AdSelector.obtainAdInfo("two", 5).getAdId());
    }

    @Test
    public void theClickCapEndsTheRuleIdForTheDay() {
        // With no show recorded, recordClick returns false. After one show, the single click
        // reaches totalClicks 1, recordClick returns true and the rule id stops being eligible.
        assertFalse(AdSelector.recordClick("rule_ad", "AppLovin", "p"));
        AdSelector.recordShow("rule_ad", "AppLovin", "p");
        assertTrue(AdSelector.recordClick("rule_ad", "AppLovin", "p"));
        assertNull(AdSelector.findEligibleAdvertId("max_un", 5));
    }

    @Test
    public void yesterdaysRecordsDoNotCountToday() {
        // Every count in this record is at or above the rule's limits, so it would block the rule
        // if it were read for today.
        AdRuleStats full = new AdRuleStats();
        full.setTotalFrequency(3);
        full.setTotalClicks(1);
        full.setRuleFrequency(2);
        full.setRecordTime(System.currentTimeMillis());
        // The key is yesterday's yyyy-MM-dd date followed by _rule_ad.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        MMKV.defaultMMKV().encode(yesterday + "_rule_ad", new Gson().toJson(full));
        // The rule stays eligible, and after one show today's total is 1, so the counts under
        // yesterday's key are not added in.
        assertEquals("rule_ad", AdSelector.findEligibleAdvertId("max_un", 5));
        AdSelector.recordShow("rule_ad", "AppLovin", "p");
        assertEquals(1, stats().getTotalFrequency());
    }

    /**
     * Reads today's stats for rule_ad through buildRuleKey and parses them with Gson.
     */
    private static AdRuleStats stats() {
        return new Gson().fromJson(MMKV.defaultMMKV().decodeString(AdSelector.buildRuleKey("rule_ad")), AdRuleStats.class);
    }
}
