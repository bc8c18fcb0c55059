// Stand-in for TopOn (AnyThink): a splash ad that loads for a placement of the account and, shown, is seen and dismissed at once.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashExListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener) {
        this(context, placementId, listener, 5000, null);
    }

    /**
     * Here fetchAdTimeout and defaultAdSourceConfig are ignored, so onAdLoadTimeout never fires
     * and onAdLoaded always gets false; TopOn gives up the fetch after fetchAdTimeout
     * milliseconds.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    // Scenario reports go nowhere here.
    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    // No local extra changes anything here.
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        if (ATSDK.fillOf(placementId) == null) {
            main.post(() -> {
                if (listener != null) listener.onNoAdError(new AdError("3001", "no ad for placement " + placementId));
            });
            return;
        }
        ATAdStatusInfo.set(placementId, true, false);
        main.post(() -> {
            ATAdStatusInfo.set(placementId, false, true);
            if (listener != null) listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return checkAdStatus().isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATAdStatusInfo.of(placementId);
    }

    /**
     * Nothing is put into container here, whereas TopOn renders the splash into it.
     */
    public void show(Activity activity, ViewGroup container) {
        if (!isAdReady()) return;
        ATAdStatusInfo.set(placementId, false, false);
        final ATAdInfo adInfo = new ATAdInfo(placementId);
        main.post(() -> {
            if (listener == null) return;
            listener.onAdShow(adInfo);
            listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo());
        });
    }
}
