package com.velrenia.core.ad;

/**
 * 统计事件的取值: the category, action and result words of a StatsReporter record.
 */
public final class TrackingEvents {

    public static final class EventCodes {
        // categories
        public static final String INTERSTITIAL = "interstitial";
        public static final String REWARD_VIDEO = "reward_video";
        public static final String BANNER = "banner";
        public static final String NATIVE = "native";
        public static final String SPLASH = "splash";
        // actions
        public static final String REQUEST = "request";
        public static final String LOAD = "load";
        public static final String SHOW = "show";
        public static final String IS_READY = "is_ready";
        public static final String CLICK = "click";
        public static final String CLOSE = "close";
        public static final String RENDER = "render";
        public static final String DESTROY = "destroy";
        // results
        public static final String START = "start";
        public static final String SUCCESS = "success";
        public static final String FAILURE = "failure";
    }
}
