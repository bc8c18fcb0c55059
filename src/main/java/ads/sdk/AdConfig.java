package ads.sdk;

/**
 * The start-up settings that UnityApplication builds.
 */
public class AdConfig {
    private String codeId;
    private String appName;
    private boolean debugMode;
    private String channel;
    private String extra;
    private boolean flag;
    private String sign;

    public String getCodeId() {
        return codeId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getSign() {
        return sign;
    }

    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setCodeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            config.debugMode = debugMode;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setExtra(String extra) {
            config.extra = extra;
            return this;
        }

        public Builder setFlag(boolean flag) {
            config.flag = flag;
            return this;
        }

        public Builder setSign(String sign) {
            config.sign = sign;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
