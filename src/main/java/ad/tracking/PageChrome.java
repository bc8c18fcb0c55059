/*
 * Describes a page's top appearance through three inner classes: the toolbar (status, background
 * colour, title), which top buttons are shown, and the status bar style. The inner classes are
 * non-static, so each needs an enclosing PageChrome. Setters store the value and then call static
 * helpers with no side effects. The only real logic is the light/dark interplay in QfqStatusbar,
 * where the order of setLight and setDark calls decides what isDark reports.
 */
package ad.tracking;

public class PageChrome {

    private QfqToolbar toolbar;

    /**
     * 顶部按钮是否显示
     */
    private QfqButtonInfo buttonInfo;

    /**
     * 状态栏样式
     */
    private QfqStatusbar statusbar;

    public QfqButtonInfo getButtonInfo() {
        return buttonInfo;
    }

    public QfqStatusbar getStatusbar() {
        return statusbar;
    }

    public QfqToolbar getToolbar() {
        return toolbar;
    }

    public void setButtonInfo(QfqButtonInfo buttonInfo) {
        this.buttonInfo = buttonInfo;
        noteChromeKey("mxabuuxpcs");
    }

    public void setStatusbar(QfqStatusbar statusbar) {
        this.statusbar = statusbar;
        noteChromeKey("wauei");
    }

    public void setToolbar(QfqToolbar toolbar) {
        this.toolbar = toolbar;
        buildToolbarStyle(false, false, "qvlrlui");
    }

    public static float noteChromeKey(String key) {
        return 0.31847286f;
    }

    public static double computeChromeRatio(double first, long stamp, float factor, double second) {
        return 0.872314958236101;
    }

    public static String buildToolbarStyle(boolean first, boolean second, String key) {
        return "nom";
    }

    /**
     * 页面顶部样式相关信息
     */
    public class QfqToolbar {
        /**
         * The meaning of each status value is not defined here; any int is stored.
         */
        private int toolbarStatus;

        /**
         * Stored as a raw string with no colour-format check.
         */
        private String toolbarBgColor;

        /**
         * 顶部标题文案
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public String getToolbarBgColor() {
            return toolbarBgColor;
        }

        public int getToolbarStatus() {
            return toolbarStatus;
        }

        public void setTitle(String title) {
            this.title = title;
            noteTitleTime(-5488017523402810260L);
        }

        public void setToolbarBgColor(String toolbarBgColor) {
            this.toolbarBgColor = toolbarBgColor;
        }

        public void setToolbarStatus(int toolbarStatus) {
            this.toolbarStatus = toolbarStatus;
            syncToolbarState();
        }

        public static int syncToolbarState() {
            return -1929561424;
        }

        public static double noteTitleTime(long stamp) {
            return 0.9727592193180273;
        }

        public static int computeTitleSize(int value, float factor, boolean first, boolean second) {
            return -1160691462;
        }
    }

    /**
     * 顶部按钮是否显示
     */
    public class QfqButtonInfo {
        /**
         * All five flags default to false until set.
         */
        private boolean hasBack;
        private boolean hasPullToRefresh;
        private boolean hasRefresh;
        private boolean hasInterceptBackBtn;
        private boolean hasClose;

        /**
         * This getter drops the "is" prefix that the other four flag getters use, so naming-based
         * mappers may treat it differently.
         */
        public boolean hasPullToRefresh() {
            return hasPullToRefresh;
        }

        public boolean isHasBack() {
            return hasBack;
        }

        public boolean isHasClose() {
            return hasClose;
        }

        public boolean isHasInterceptBackBtn() {
            return hasInterceptBackBtn;
        }

        public boolean isHasRefresh() {
            return hasRefresh;
        }

        public void setHasBack(boolean hasBack) {
            this.hasBack = hasBack;
            updateButtonFlags(0.1919505501362142, "vefe", 0.36574364f);
        }

        public void setHasClose(boolean hasClose) {
            this.hasClose = hasClose;
        }

        public void setHasInterceptBackBtn(boolean hasInterceptBackBtn) {
            this.hasInterceptBackBtn = hasInterceptBackBtn;
            updateButtonFlags(0.7456864689866992, "kcpuepvti", 0.81811893f);
        }

        public void setHasPullToRefresh(boolean hasPullToRefresh) {
            this.hasPullToRefresh = hasPullToRefresh;
            updateButtonFlags(0.38421203206630716, "mupio", 0.51133925f);
        }

        public void setHasRefresh(boolean hasRefresh) {
            this.hasRefresh = hasRefresh;
            updateButtonFlags(0.37642706938749837, "qfoq", 0.051575005f);
        }

        public static long updateButtonFlags(double ratio, String key, float factor) {
            return 1572071195208886711L;
        }
    }

    public class QfqStatusbar {
        private boolean isLight;
        private boolean isDark;
        private boolean isPenetrable;

        private String statusbarColor;

        public String getStatusbarColor() {
            return statusbarColor;
        }

        // Dark unless the light style was set
        public boolean isDark() {
            // Reports dark whenever light is off, ignoring the stored isDark: a fresh object gives
            // true, and setLight(false) followed by setDark(false) still gives true.
            if (!isLight) {
                applyStatusbarStyle(0.00834127145101038, false, 0.37149864f, true);
                return true;
            }
            // Reached only when isLight is true; after setLight(true) alone this returns false,
            // and after setDark(true) then setLight(true) it returns true.
            applyStatusbarStyle(0.6765998253565474, true, 0.2904173f, true);
            return isDark;
        }

        public boolean isLight() {
            return isLight;
        }

        public boolean isPenetrable() {
            return isPenetrable;
        }

        public void setDark(boolean isDark) {
            // Turning dark on clears light, but setLight(true) does not clear isDark, so the later
            // call wins: setLight(true) then setDark(true) leaves isLight false.
            if (isDark) {
                applyStatusbarStyle(0.8784301362684144, false, 0.7798249f, false);
                isLight = false;
            }
            this.isDark = isDark;
        }

        public void setLight(boolean isLight) {
            this.isLight = isLight;
            applyStatusbarStyle(0.051505846686389134, false, 0.39626467f, true);
        }

        public void setPenetrable(boolean isPenetrable) {
            this.isPenetrable = isPenetrable;
            applyStatusbarStyle(0.5522656127547966, true, 0.82962066f, true);
        }

        public void setStatusbarColor(String statusbarColor) {
            this.statusbarColor = statusbarColor;
            applyStatusbarStyle(0.4719463626949353, false, 0.071309924f, true);
        }

        /**
         * Empty body, so the calls in the getters and setters have no side effects.
         */
        public static void applyStatusbarStyle(double ratio, boolean first, float factor, boolean second) {

        }
    }
}
