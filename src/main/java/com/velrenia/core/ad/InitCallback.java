/*
 * Turns the result of mediation adapter initialization into the next step of a load: success or an
 * existing init queues the LoadTask, and failure ends the load with error -1003.
 */
package com.velrenia.core.ad;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.util.StatsReporter;
import com.velrenia.mediation.OfmAdapterInitExListener;

public final class InitCallback implements OfmAdapterInitExListener {
    public final InitTask task;

    public InitCallback(InitTask task) {
        this.task = task;
    }

    /**
     * A failed init is remembered in InitAdapterRegistry under the placement id and config type joined
     * by "_", so placement "p1" with type 3 gives "p1_3".
     */
    @Override
    public void mediationSDKInitFail(String message) {
        // record the failed init
        InitAdapterRegistry.getInstance().failedInitKeys.add(task.loader.placementId + "_" + task.config.getConfigType());

        OfmAdError error = new OfmAdError("-1003", "Mediation SDK init failed.(" + message + ")");
        // task fail
        StatsReporter.reportPlacementError(task.loader.placementId, error.toString());
        // record error
        AdLoader.notifyFail(task.loader, null, error, task.listener);
    }

    @Override
    public void mediationSDKInitSuccess() {
        // start loading
        AdLoader.postLoadTask(task.loader, task.context, task.map, task.config, task.listener);
    }

    @Override
    public void onAlreadyInitialized() {
        // start loading
        AdLoader.postLoadTask(task.loader, task.context, task.map, task.config, task.listener);
    }
}
