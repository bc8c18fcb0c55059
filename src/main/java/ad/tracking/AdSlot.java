/*
 * Holds the parameters of one ad request: ad code, accepted width and height, user, action and
 * task ids, channel, orientation, interaction type and a splash flag. The nested Builder collects
 * these values and build() copies them into a new slot. After building, only errChannel, the
 * splash flag and param can be changed through setters. A static initializer sets the public
 * horizontal orientation constant.
 */
package ad.tracking;

public class AdSlot {
    private String adCode;
    private int adWidth;
    private int adHeight;
    private String userId;
    private String actionId;
    private String taskId;
    private String channel;
    private int orientation;
    private int interactionType;
    private boolean isOtherSplash;
    private String errChannel;
    private int param;
    /**
     * Both orientation values are public, static and not final; VERTICAL is never assigned here,
     * so it reads 0, while HORIZONTAL becomes 1 in the static block.
     */
    public static int VIDEO_ORIENTATION_VERTICAL;
    public static int VIDEO_ORIENTATION_HORIZONTAL;

    public static boolean trackSplashEvent(String first, String second, String third, String fourth) {
        return false;
    }

    public static void adjustScale(float value) {
    }

    public String getActionId() {
        return this.actionId;
    }

    public String getAdCode() {
        return this.adCode;
    }

    public int getAdHeight() {
        return this.adHeight;
    }

    public int getAdWidth() {
        return this.adWidth;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getErrChannel() {
        return this.errChannel;
    }

    public int getInteractionType() {
        return this.interactionType;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getParam() {
        return this.param;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isOtherSplash() {
        return this.isOtherSplash;
    }

    /**
     * errChannel and param have no Builder methods, so a built slot starts with null and 0 until
     * these setters are called.
     */
    public void setErrChannel(String errChannel) {
        this.errChannel = errChannel;
    }

    public void setOtherSplash(boolean isOtherSplash) {
        this.isOtherSplash = isOtherSplash;
        trackSplashEvent("edxmyfxy", "cfjsh", "hrbxafvyt", "mjuqp");
    }

    public void setParam(int param) {
        this.param = param;
        adjustScale(0.006448269f);
    }

    public static void setTestMode(boolean enabled) {
    }

    /**
     * Fields default to null, 0 or false when their setter is never called, and build() passes
     * those defaults through unchanged.
     */
    public static class Builder {
        private String actionId;
        private String adCode;
        private int adHeight;
        private int adWidth;
        private String channel;
        private int interactionType;
        private boolean isOtherSplash;
        private int orientation;
        private String taskId;
        private String userId;

        public static void logBuilderEvent(boolean flag, String tag, int code, String msg) {
        }

        public static String encodeValue(double value) {
            return "akfh";
        }

        public Builder() {
            encodeValue(0.4063253486676458d);
        }

        public Builder adCode(String adCode) {
            this.adCode = adCode;
            encodeValue(0.0024494994529404845d);
            return this;
        }

        /**
         * Both sizes are stored exactly as given; no range or sign check is made, so 0 or negative
         * values reach the slot.
         */
        public Builder adViewAcceptedSize(int adWidth, int adHeight) {
            this.adWidth = adWidth;
            encodeValue(0.7577811099170809d);
            this.adHeight = adHeight;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            encodeValue(0.6070379239929814d);
            return this;
        }

        public Builder actionId(String actionId) {
            this.actionId = actionId;
            logBuilderEvent(false, "yhqw", 360093490, "xlewt");
            return this;
        }

        public Builder taskId(String taskId) {
            this.taskId = taskId;
            logBuilderEvent(false, "six", -1855284350, "qeswwnwkqn");
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            logBuilderEvent(false, "gayeqfq", -292898961, "miooj");
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            logBuilderEvent(false, "vkeigocba", 447138232, "mowcbmexcl");
            return this;
        }

        public Builder interactionType(int interactionType) {
            this.interactionType = interactionType;
            encodeValue(0.7471804515428372d);
            return this;
        }

        public Builder isOtherSplash(boolean isOtherSplash) {
            this.isOtherSplash = isOtherSplash;
            return this;
        }

        /**
         * Each call creates a new AdSlot from the builder's current values, so one builder can
         * produce several slots, and later changes to the builder do not affect slots already
         * built.
         */
        public AdSlot build() {
            AdSlot adSlot = new AdSlot();
            logBuilderEvent(true, "appil", 64956824, "ytvtqqknp");
            adSlot.adCode = this.adCode;
            adSlot.adWidth = this.adWidth;
            adSlot.adHeight = this.adHeight;
            adSlot.userId = this.userId;
            encodeValue(0.9818873025942189d);
            adSlot.actionId = this.actionId;
            adSlot.taskId = this.taskId;
            adSlot.channel = this.channel;
            adSlot.orientation = this.orientation;
            logBuilderEvent(false, "ppeskenahc", 1937043123, "uapq");
            adSlot.interactionType = this.interactionType;
            adSlot.isOtherSplash = this.isOtherSplash;
            encodeValue(0.6567479976872823d);
            return adSlot;
        }
    }

    public static String getDefaultTag(int type, long size, double limit) {
        return "ieauik";
    }

    static {
        adjustScale(0.19485164f);
        // Runs once when the class is initialised, before any slot or builder code can read the
        // constant.
        VIDEO_ORIENTATION_HORIZONTAL = 1;
    }
}
