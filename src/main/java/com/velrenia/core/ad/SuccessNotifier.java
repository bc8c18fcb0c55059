/*
 * Posted by LoadCallback to deliver a successful load to the listener, filling the ad info from
 * the completed AdRecord at delivery time; a null listener drops it.
 */
package com.velrenia.core.ad;

import com.velrenia.core.api.adinfo.IFilledAdInfo;

public final class SuccessNotifier implements Runnable {
    public final LoadCallback callback;
    public final IFilledAdInfo info;

    public SuccessNotifier(LoadCallback callback, IFilledAdInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        if (callback.task.listener != null) {
            callback.task.listener.onAdLoadSuccess((IFilledAdInfo) info.fillData(callback.record));
        }
    }
}
