// Stand-in for TopOn (AnyThink): whether a placement is loading or holds a ready ad, kept per placement id.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

public class ATAdStatusInfo {
    private static final Map<String, ATAdStatusInfo> BY_PLACEMENT = new HashMap<>();

    private final boolean loading;
    private final boolean ready;
    private final ATAdInfo adInfo;

    public ATAdStatusInfo(boolean loading, boolean ready, ATAdInfo adInfo) {
        this.loading = loading;
        this.ready = ready;
        this.adInfo = adInfo;
    }

    public static synchronized ATAdStatusInfo of(String placementId) {
        ATAdStatusInfo status = BY_PLACEMENT.get(placementId);
        return status != null ? status : new ATAdStatusInfo(false, false, new ATAdInfo(placementId));
    }

    public static synchronized void set(String placementId, boolean loading, boolean ready) {
        BY_PLACEMENT.put(placementId, new ATAdStatusInfo(loading, ready, new ATAdInfo(placementId)));
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    // The top ad is there only while one is ready.
    public ATAdInfo getATTopAdInfo() {
        return ready ? adInfo : null;
    }
}
