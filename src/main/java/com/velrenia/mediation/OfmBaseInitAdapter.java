package com.velrenia.mediation;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络SDK初始化的基类. mInitStatus is 0 before init, 1 while it runs and 2 once it succeeded; the
 * listeners queued meanwhile are all answered by callbackResult.
 */
public abstract class OfmBaseInitAdapter {
    public final AtomicInteger mInitStatus = new AtomicInteger(0);
    public final Object mLock = new Object();
    public final List<OfmAdapterInitListener> mInitListeners = new ArrayList<>();

    public abstract void initSDK(Context context, Map<String, Object> serverMap, OfmAdapterInitListener listener);

    public abstract boolean hasInit();

    public abstract void setCustomMaps(Context context, Map<String, Object> localMapForUser, Map<String, Object> localMapForConsent);

    public abstract void setLogDebug(boolean logDebug);

    public abstract void setPersonalizedAdState(int state);

    /**
     * A failure sets the status back to 0, so the next load tries the init again.
     */
    public void callbackResult(boolean success, String message) {
        List<OfmAdapterInitListener> listeners;
        synchronized (mLock) {
            mInitStatus.set(success ? 2 : 0);
            listeners = new ArrayList<>(mInitListeners);
            mInitListeners.clear();
        }
        for (OfmAdapterInitListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            if (success) {
                listener.mediationSDKInitSuccess();
            } else {
                listener.mediationSDKInitFail(message);
            }
        }
    }
}
