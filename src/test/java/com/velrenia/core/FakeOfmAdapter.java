/*
 * A network adapter for the OFM tests: loadMediationAd marks it ready and reports success at once
 * with an ad info for network 9, and checkAdStatus and isAdReady then report that readiness. The
 * nested FailingInit is a singleton init adapter whose initSDK registers the given listener and
 * then reports failure with the message "bad key".
 */
package com.velrenia.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.core.api.adinfo.OfmBaseAdInfo;
import com.velrenia.mediation.OfmBaseFormatAdapter;
import com.velrenia.mediation.OfmBaseInitAdapter;
import com.velrenia.mediation.OfmAdapterInitListener;

import java.util.Map;

/** A network adapter for the tests: every load fills. */
public class FakeOfmAdapter extends OfmBaseFormatAdapter {
    /**
     * Only loadMediationAd sets this, so a new adapter reports not ready until its first load.
     */
    boolean ready;

    @Override
    public void loadMediationAd(Context context, Map<String, Object> server, Map<String, Object> local, Map<String, Object> custom) {
        ready = true;
        // mLoadListener comes from the base class; 9 matches the network_key in the tests' config.
        mLoadListener.onAdLoadSuccess(new OfmBaseAdInfo(9));
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
    }

    @Override
    public ICacheAdInfo checkAdStatus() {
        // A new info on each call, with its ready flag taken from ready.
        OfmBaseAdInfo info = new OfmBaseAdInfo(9);
        info.setReadyFlag(ready);
        return info;
    }

    @Override
    public boolean isAdReady() {
        return ready;
    }

    @Override
    public void destroy() {
    }

    /** A network whose init always fails. */
    public static class FailingInit extends OfmBaseInitAdapter {
        private static final FailingInit instance = new FailingInit();

        private FailingInit() {
        }

        public static FailingInit getInstance() {
            return instance;
        }

        @Override
        public void initSDK(Context context, Map<String, Object> serverMap, OfmAdapterInitListener listener) {
            // The listener is added before callbackResult so that the failure reaches it.
            mInitListeners.add(listener);
            callbackResult(false, "bad key");
        }

        @Override
        public boolean hasInit() {
            // Always false, so the SDK never treats this network as initialized.
            return false;
        }

        @Override
        public void setCustomMaps(Context context, Map<String, Object> user, Map<String, Object> consent) {
        }

        @Override
        public void setLogDebug(boolean logDebug) {
        }

        @Override
        public void setPersonalizedAdState(int state) {
        }
    }
}
