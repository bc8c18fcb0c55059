/*
 * Runnable that carries one load's loader, config, context, params and listener into
 * AdManager.initAdapter; its InitCallback later reads these same fields to continue or fail the
 * load.
 */
package com.velrenia.core.ad;

import android.content.Context;

import com.velrenia.core.config.AdConfig;

import java.util.Map;

public final class InitTask implements Runnable {
    public final AdLoader loader;
    public final AdConfig config;
    public final Context context;
    public final Map map;
    public final AdLoadListener listener;

    public InitTask(AdLoader loader,
                    AdConfig config,
                    Context context,
                    Map map,
                    AdLoadListener listener) {
        this.loader = loader;
        this.config = config;
        this.context = context;
        this.map = map;
        this.listener = listener;
    }

    /**
     * Only starts adapter init; loading continues in InitCallback.
     */
    @Override
    public void run() {
        // init the mediation adapter
        AdManager.getInstance().initAdapter(loader.placementId, config, new InitCallback(this));
    }

}
