/*
 * Posted by AdLoader's failure paths to deliver an OfmAdError to the load listener's onAdLoadFail;
 * nothing happens when the listener is null.
 */
package com.velrenia.core.ad;

import com.velrenia.core.api.OfmAdError;

public final class FailNotifier implements Runnable {
    public final AdLoader loader;
    public final AdLoadListener listener;
    public final OfmAdError error;

    public FailNotifier(AdLoader loader, AdLoadListener listener, OfmAdError error) {
        this.loader = loader;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onAdLoadFail(error);
        }
    }
}
