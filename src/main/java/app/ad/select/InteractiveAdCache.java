/*
 * Chooses which interstitial ad platform may show next and records each show, enforcing
 * per-platform frequency and daily caps kept in MMKV under "interactive_cache". setEcpmThreshold
 * must run first: it stores the threshold and sets configReady, and selectPlatform returns -1
 * unless both are in place. selectPlatform reads the interactive configs from QfqAdManager, sorts
 * them by ecpm and checks them against the stored show records. recordShown updates or appends the
 * record for the shown platform and reports it through trackShow. It then writes the settings back
 * and clears configReady, so a fresh threshold is needed before the next selection.
 */
package app.ad.select;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ad.tracking.AdConfigResponse.InteractiveConfig;
import ad.tracking.InteractiveSettings;
import app.ads.adapter.AnalyticsHelper;
import app.qfq.manager.QfqAdManager;

/**
 * 插屏广告平台缓存
 * 控制插屏广告的频次与ecpm阈值
 */
public class InteractiveAdCache {

    /**
     * Threshold in the unit returned by BaseAdManager.toEcpmUnit; a platform qualifies only when
     * its configured ecpm is strictly greater. It is -1 until set, and any value of zero or below
     * makes selectPlatform return -1.
     */
    public static double ecpmThreshold = -1;

    /**
     * Set by setEcpmThreshold and cleared by recordShown, so each selection after a show needs a
     * fresh threshold.
     */
    public static boolean configReady = false;

    // 读取本地缓存的插屏展示记录
    public static InteractiveSettings loadCache() {
        // The stored JSON is the Gson form of InteractiveSettings written by recordShown; with
        // nothing stored a new settings object is returned, and callers handle a null record list.
        String settingString = MMKV.defaultMMKV().decodeString("interactive_cache");
        InteractiveSettings settings;
        if (!DeviceUtils.isEmpty(settingString)) {
            Gson gson = new Gson();
            settings = gson.fromJson(settingString, InteractiveSettings.class);
            return settings;
        }
        return new InteractiveSettings();
    }

    /**
     * 选择插屏平台
     */
    public static int selectPlatform() {
        int selectPlatform = -1;
        try {
            InteractiveSettings settings = loadCache();
            // Settings are loaded before this check, but no platform is picked without a positive
            // threshold set since the last show.
            if (ecpmThreshold <= 0 || !configReady) {
                return -1;//无权的
            }
            long now = System.currentTimeMillis();
            List<InteractiveConfig> configs = QfqAdManager.getInstance().getAdConfig().getInteractiveConfig();
            if (configs != null && configs.size() > 0) {
                //优先按价格匹配平台
                sortByEcpm(configs);
                // Configs are now in descending ecpm order, so the first one above the threshold
                // that is not capped wins; with ecpms 80, 50, 20 and threshold 40, 80 is tried
                // first and 50 only if 80 is capped.
                for (int i = 0; i < configs.size(); i++) {
                    InteractiveConfig config = configs.get(i);
                    if (ecpmThreshold < config.getEcpmSet()) {
                        //若是没有按平台限流的字段就默认返回
                        if (settings.getInteractives() != null && settings.getInteractives().size() > 0) {
                            boolean matchResult = false;
                            for (int j = 0; j < settings.getInteractives().size(); j++) {
                                InteractiveSettings.Interactive interactive = settings.getInteractives().get(j);
                                // A stored record passes if it was last shown on another day or is
                                // below its daily ceiling, and also if its frequency window has
                                // elapsed or it is below the per-window count.
                                if (config.getInteractivePlatform() == interactive.getPlatform()) {
                                    //找到对应配置
                                    matchResult = true;
                                    // frequencyTime is in minutes, so 30 gives a 1,800,000 ms
                                    // window; with the daily ceiling of 5 already reached today,
                                    // and 3 of 3 shows made 10 minutes ago, the platform is
                                    // skipped.
                                    if (!DateUtils.isSameDay(now, interactive.getDisplayTime()) || interactive.getCeilingCount() < config.getCeilingCount()) {
                                        //未达日上限
                                        if (now - interactive.getDisplayTime() > config.getFrequencyTime() * 60 * 1000
                                                || interactive.getFrequencyCount() < config.getFrequencyCount()) {
                                            //未达频次上限
                                            selectPlatform = config.getInteractivePlatform();
                                            // Leaves only the record loop; the check below then
                                            // stops the config loop as well.
                                            break;
                                        }
                                    }
                                }
                            }
                            // A platform with no record among the stored ones counts as never
                            // shown.
                            if (!matchResult) {
                                //没有展示记录
                                selectPlatform = config.getInteractivePlatform();
                            }
                        } else {
                            selectPlatform = config.getInteractivePlatform();
                        }
                        // Stays -1 when this platform matched a record but was capped, so the next
                        // cheaper config is tried.
                        if (selectPlatform != -1) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 on any exception, on an empty config list, or when every qualifying platform is
        // capped.
        return selectPlatform;
    }

    // 更新频次和日上限，并埋点
    public static void recordShown(int platform) {
        try {
            InteractiveSettings settings = loadCache();
            List<InteractiveConfig> configs = QfqAdManager.getInstance().getAdConfig().getInteractiveConfig();
            if (configs != null && configs.size() > 0) {
                //本地广告配置
                InteractiveConfig localConfig = null;
                // The first config for the platform supplies the frequency window; without one,
                // isNew stays true and a new record is appended.
                for (int i = 0; i < configs.size(); i++) {
                    if (configs.get(i).getInteractivePlatform() == platform) {
                        localConfig = configs.get(i);
                        break;
                    }
                }
                boolean isNew = true;
                if (localConfig != null && settings.getInteractives() != null && settings.getInteractives().size() > 0) {
                    for (int i = 0; i < settings.getInteractives().size(); i++) {
                        InteractiveSettings.Interactive interactive = settings.getInteractives().get(i);
                        if (interactive.getPlatform() == platform) {
                            isNew = false;
                            long now = System.currentTimeMillis();
                            // The window is measured from the previous show: with a 10-minute
                            // window and the last show 4 minutes ago, a count of 2 becomes 3;
                            // after 12 minutes it resets to 1.
                            if (now - interactive.getDisplayTime() > localConfig.getFrequencyTime() * 60 * 1000) {
                                //已经过了一个频次周期
                                interactive.setFrequencyCount(1);
                            } else {
                                //在一个频次周期内数量递加
                                interactive.setFrequencyCount(interactive.getFrequencyCount() + 1);
                            }
                            // A new day starts the daily count again.
                            interactive.setCeilingCount(DateUtils.isSameDay(now, interactive.getDisplayTime()) ? interactive.getCeilingCount() + 1 : 1);
                            // Display time is updated after both counters, so they are compared
                            // against the previous show.
                            interactive.setDisplayTime(now);
                            trackShow(interactive);
                            break;
                        }
                    }
                }
                // First show of this platform, or no matching config, starts both counters at 1.
                if (isNew) {
                    List<InteractiveSettings.Interactive> interactives = settings.getInteractives();
                    if (interactives == null) {
                        interactives = new ArrayList<>();
                    }
                    InteractiveSettings.Interactive interactive = new InteractiveSettings.Interactive();
                    interactive.setPlatform(platform);
                    interactive.setDisplayTime(System.currentTimeMillis());
                    interactive.setFrequencyCount(1);
                    interactive.setCeilingCount(1);
                    interactives.add(interactive);
                    settings.setInteractives(interactives);
                    trackShow(interactive);
                }
            }
            // Cleared even when no config exists, so selectPlatform stays at -1 until
            // setEcpmThreshold runs again.
            configReady = false;
            Gson gson = new Gson();
            String settingString = gson.toJson(settings);
            // Written under the key loadCache reads, so the next selection sees this show.
            MMKV.defaultMMKV().encode("interactive_cache", settingString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ecpm阈值设置
     */
    public static void setEcpmThreshold(double value) {
        // Stores the value returned by BaseAdManager.toEcpmUnit, not the raw argument.
        ecpmThreshold = BaseAdManager.toEcpmUnit(value);
        // Enables selectPlatform; recordShown clears it after each show.
        configReady = true;
    }

    /**
     * Sorts the given list in place, highest ecpm first; selectPlatform passes the list from
     * getInteractiveConfig directly, so that list's order changes.
     */
    public static void sortByEcpm(List<InteractiveConfig> dataModels) {
        Collections.sort(dataModels, new Comparator<InteractiveConfig>() {
            @Override
            public int compare(InteractiveConfig o1, InteractiveConfig o2) {
                //降序排列
                return o2.getEcpmSet() - o1.getEcpmSet();
            }
        });
    }

    // 插屏展示埋点
    public static void trackShow(InteractiveSettings.Interactive information) {
        // Sends the platform's counters as an interactive_show event; if adding a field fails, the
        // event still goes out with the fields added so far.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("platform", information.getPlatform());
            jsonObject.put("frequency_count", information.getFrequencyCount());
            jsonObject.put("ceiling_count", information.getCeilingCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsHelper.trackEvent("interactive_show", jsonObject);
    }
}
