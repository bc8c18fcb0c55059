// Stand-in for TopOn (AnyThink): how a custom adapter reports its load; loaded ads go along, if any.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(Object... ads);

    void onAdLoadError(String code, String message);
}
