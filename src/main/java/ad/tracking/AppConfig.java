/*
 * App-wide settings bean holding SDK keys and ids, a privacy-agreement flag kept as a string, a
 * free-form extension string, two bottom navigation lists (normal and review state) and a
 * notification config. NotiConfig and BottomNavigationList are inner, non-static classes, so each
 * instance needs an enclosing AppConfig (for example config.new NotiConfig()). SplashOption is
 * static and can be built on its own. Setters store the value and then call static helpers that
 * change no field, so only the assignments matter.
 */
package ad.tracking;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * app配置信息
 * <p>
 */
public class AppConfig implements Serializable {

    private String adloadingself;
    private String umengAppkey;
    private String umengMessageSecret;
    private String xiQuAppID;
    private String weChatAppID;

    /**
     * 是否需要隐私政策
     */
    private String requirePrivacyAgreement;
    /**
     * Stored as an opaque string; nothing here parses or checks it.
     */
    private String extdata; /*扩展位*/

    /**
     * 底部导航栏
     */
    private BottomNavigationList bottomNavigationList;
    /**
     * 审核状态使用的底部导航栏
     */
    private BottomNavigationList verifyBottomNavigationList;

    /**
     * 通知栏配置
     */
    private NotiConfig noticonfig;

    public String getAdLoadingSelf() {
        return adloadingself;
    }

    public BottomNavigationList getBottomNavigationList() {
        return bottomNavigationList;
    }

    public String getExtdata() {
        return extdata;
    }

    public NotiConfig getNotiConfig() {
        return noticonfig;
    }

    /**
     * Kept as a String, not a boolean, so callers decide which text means the agreement is
     * required; null is returned until it is set.
     */
    public String getRequirePrivacyAgreement() {
        return requirePrivacyAgreement;
    }

    public String getUmengAppkey() {
        return umengAppkey;
    }

    public String getUmengMessageSecret() {
        return umengMessageSecret;
    }

    public BottomNavigationList getVerifyBottomNavigationList() {
        return verifyBottomNavigationList;
    }

    public String getWeChatAppID() {
        return weChatAppID;
    }

    public String getXiQuAppID() {
        return xiQuAppID;
    }

    public void setAdLoadingSelf(String adloadingself) {
        this.adloadingself = adloadingself;
        trackConfigUpdate(-1817470251, 2126865114);
    }

    public void setBottomNavigationList(BottomNavigationList bottomNavigationList) {
        this.bottomNavigationList = bottomNavigationList;
        logConfigChange(-1397033175, "tfjttc", "ttywua");
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
        trackConfigUpdate(1867185420, -1160766633);
    }

    public void setNotiConfig(NotiConfig noticonfig) {
        this.noticonfig = noticonfig;
        trackConfigUpdate(-1673943000, -648498925);
    }

    public void setRequirePrivacyAgreement(String requirePrivacyAgreement) {
        this.requirePrivacyAgreement = requirePrivacyAgreement;
        buildConfigKey(0.65779644f, "qanqjfdbdy");
    }

    public void setUmengAppkey(String umengAppkey) {
        this.umengAppkey = umengAppkey;
        logConfigChange(1527649470, "iycfprm", "jwfyw");
    }

    public void setUmengMessageSecret(String umengMessageSecret) {
        this.umengMessageSecret = umengMessageSecret;
        // The secret is stored exactly as given; checkSecret's result is discarded and has no
        // effect on it.
        checkSecret(871812001, "xxpp", "ldm");
    }

    public void setVerifyBottomNavigationList(BottomNavigationList verifyBottomNavigationList) {
        this.verifyBottomNavigationList = verifyBottomNavigationList;
        logConfigChange(987528364, "uqjctg", "ytmqtkwsvr");
    }

    /**
     * The only setter in this class that calls no helper after assigning.
     */
    public void setWeChatAppID(String weChatAppID) {
        this.weChatAppID = weChatAppID;
    }

    public void setXiQuAppID(String xiQuAppID) {
        this.xiQuAppID = xiQuAppID;
        buildConfigKey(0.013736308f, "udvmwh");
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void logConfigChange(int value, String firstKey, String secondKey) {

    }

    public static void reportConfig(String key) {
    }

    public static float checkSecret(int value, String firstKey, String secondKey) {
        return 0.8418869f;
    }

    /**
     * Returns the same double for any pair of ints.
     */
    public static double trackConfigUpdate(int first, int second) {
        return 0.09689822908966539;
    }

    public static String buildConfigKey(float factor, String key) {
        return "oaajpaphji";
    }

    /**
     * Notification settings: isOpen defaults to false and interval to 0 until the setters run;
     * nothing here defines the unit of interval.
     */
    public class NotiConfig {
        /**
         * 通知栏开关
         */
        private boolean isOpen;

        /**
         * 间隔
         */
        private int interval;

        public int getInterval() {
            return interval;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        /**
         * Changing the open flag leaves interval untouched; the applyInterval result is discarded.
         */
        public void setOpen(boolean open) {
            isOpen = open;
            applyInterval(-859850012);
        }

        /**
         * Static methods inside a non-static inner class compile only on Java 16 or later; each
         * helper here returns a constant whatever it is given.
         */
        public static int applyInterval(int value) {
            return -1762400933;
        }

        public static float computeDelay(long stamp, int value) {
            return 0.9441382f;
        }

        public static long normalizeTimestamp(long stamp) {
            return -3425624412621944388L;
        }

        public static long computeFlagMask(boolean first, boolean second) {
            return 2733818544898914952L;
        }
    }

    /**
     * Static nested class, so it can be created without an AppConfig; both positions default to 0
     * and take any int.
     */
    public static class SplashOption {
        private int splashPosition1;
        private int splashPosition2;

        public int getSplashPosition1() {
            return splashPosition1;
        }

        public int getSplashPosition2() {
            return splashPosition2;
        }

        public void setSplashPosition1(int position) {
            this.splashPosition1 = position;
        }

        public void setSplashPosition2(int splashPosition2) {
            this.splashPosition2 = splashPosition2;
            formatSplashValue(0.5933317811006433);
        }

        public static void noteSplashDelay(float factor) {
        }

        /**
         * Returns a fixed string for any value; setSplashPosition2 discards it.
         */
        public static String formatSplashValue(double value) {
            return "vgkcsdryn";
        }
    }

    /**
     * 底部导航栏
     */
    public class BottomNavigationList {

        /**
         * 默认选中的下标
         */
        private int defaultIndex;

        /**
         * 默认选中的下标 v2
         */
        private int defaultIndexV2;

        /**
         * Each entry is a map from string keys to arbitrary objects; getList returns this same
         * reference, so changes a caller makes to it show up here.
         */
        private List<Map<String, Object>> list;

        /**
         * Neither index is checked against the list size, and either may be negative or past the
         * end.
         */
        public int getDefaultIndex() {
            return defaultIndex;
        }

        public int getDefaultIndexV2() {
            return defaultIndexV2;
        }

        public List<Map<String, Object>> getList() {
            return list;
        }

        public void setDefaultIndex(int defaultIndex) {
            this.defaultIndex = defaultIndex;
        }

        public void setDefaultIndexV2(int defaultIndexV2) {
            this.defaultIndexV2 = defaultIndexV2;
            validateNavEntry("oldfcq", true);
        }

        public void setList(List<Map<String, Object>> list) {
            this.list = list;
            validateNavEntry("mmaqi", false);
        }

        /**
         * Returns true for every key and flag, and both setters ignore the result, so any value is
         * accepted.
         */
        public static boolean validateNavEntry(String key, boolean flag) {
            return true;
        }
    }
}
