/*
 * Tests how InteractiveAdCache picks an interstitial platform from three configured entries with
 * eCPM 20, 30 and 5. Each entry has its own 60-minute show count and daily ceiling.
 * setEcpmThreshold takes a revenue that the cache compares in config units, so 0.0001 becomes 10.
 * selectPlatform returns the chosen platform id or -1. recordShown counts a show against the
 * per-platform record that the cache keeps in MMKV under interactive_cache.
 */
package app.ad.select;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import ad.tracking.InteractiveSettings;

/** Interstitial pacing: eCPM order, frequency window, daily cap and its reset on a new day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractiveAdCacheTest {
    // eCPM in the config's unit: a revenue of 0.0001 is 10.
    private static final double REVENUE = 0.0001;

    @Before
    public void setUp() throws Exception {
        // Platform 1 is eCPM 20, 2 shows per 60 minutes, 10 a day. Platform 0 is 30, 5 per window,
        // 3 a day. Platform 3 is 5, which stays below the threshold of 10 used throughout.
        LoadersTestConfig.use("{\"adTurn\":1,\"interactiveConfig\":["
                + "{\"interactivePlatform\":1,\"ecpmSet\":20,\"frequencyTime\":60,\"frequencyCount\":2,\"ceilingCount\":10},"
                + "{\"interactivePlatform\":0,\"ecpmSet\":30,\"frequencyTime\":60,\"frequencyCount\":5,\"ceilingCount\":3},"
                + "{\"interactivePlatform\":3,\"ecpmSet\":5,\"frequencyTime\":60,\"frequencyCount\":5,\"ceilingCount\":5}]}");
    }

    /**
     * The threshold is set again after each show because, as the first test shows, one setting
     * yields a platform only once.
     */
    private static int showAndSelect(int platform) {
        InteractiveAdCache.recordShown(platform);
        InteractiveAdCache.setEcpmThreshold(REVENUE);
        return InteractiveAdCache.selectPlatform();
    }

    @Test
    public void theHighestEcpmAboveTheThresholdComesFirstOncePerThreshold() {
        InteractiveAdCache.setEcpmThreshold(REVENUE);
        // At threshold 10, platforms 0 (30) and 1 (20) qualify, and the higher eCPM wins.
        assertEquals(0, InteractiveAdCache.selectPlatform());
        InteractiveAdCache.recordShown(0);
        // Without a new threshold, a second select gives -1 even though platform 0 is under both
        // its limits.
        assertEquals(-1, InteractiveAdCache.selectPlatform());
        InteractiveAdCache.setEcpmThreshold(0.00025);
        // Only platform 0 (30) lies above 25.
        assertEquals(0, InteractiveAdCache.selectPlatform());
        // A revenue of 0.0004 is 40, above every configured eCPM, so nothing qualifies.
        InteractiveAdCache.setEcpmThreshold(0.0004);
        assertEquals(-1, InteractiveAdCache.selectPlatform());
    }

    @Test
    public void theDailyCapAndTheFrequencyWindowPassTheTurnOn() {
        // Platform 0: 3 a day.
        assertEquals(0, showAndSelect(0));
        // After two shows, platform 0 is still under its ceiling of 3.
        assertEquals(0, showAndSelect(0));
        // The third show reaches ceilingCount 3, so the turn passes to platform 1 at 20.
        assertEquals(1, showAndSelect(0));
        // Platform 1: 2 inside 60 minutes.
        assertEquals(1, showAndSelect(1));
        // Two shows of platform 1 inside 60 minutes reach frequencyCount 2. Platform 0 is capped
        // for the day and platform 3 is under the threshold, so nothing is left.
        assertEquals(-1, showAndSelect(1));
    }

    @Test
    public void aNewDayStartsTheDailyCountAgain() {
        InteractiveSettings.Interactive yesterday = new InteractiveSettings.Interactive();
        yesterday.setPlatform(0);
        yesterday.setCeilingCount(3);
        yesterday.setFrequencyCount(1);
        // Twenty-five hours back puts the last display on an earlier day and outside the 60-minute
        // window.
        yesterday.setDisplayTime(System.currentTimeMillis() - 25 * 3600 * 1000L);
        InteractiveSettings settings = new InteractiveSettings();
        settings.setInteractives(Collections.singletonList(yesterday));
        // The record is written under the same key the cache reads, so selectPlatform sees it as
        // stored state.
        MMKV.defaultMMKV().encode("interactive_cache", new Gson().toJson(settings));
        InteractiveAdCache.setEcpmThreshold(REVENUE);
        assertEquals(0, InteractiveAdCache.selectPlatform());
        // Two more shows today stay under the cap of 3; a count carried over from yesterday would not.
        assertEquals(0, showAndSelect(0));
        assertEquals(0, showAndSelect(0));
        assertEquals(1, showAndSelect(0));
    }
}
