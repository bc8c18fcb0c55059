/*
 * Runs on ThreadPool to perform one adapter load. It resolves and creates the adapter class for
 * the config and ad type, registers it in the loader's adapters map, builds an AdRecord describing
 * the request, and links that record to any RecordEntry for the placement. It then merges the
 * loader's extras with the SDK user id and calls innerLoadAd with a LoadCallback, which finishes
 * the load. Failures before or during that call end the load through AdLoader.notifyFail.
 */
package com.velrenia.core.ad;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velrenia.core.ad.TrackingEvents.EventCodes;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.config.AdConfig;
import com.velrenia.core.report.TrackingScheduler;
import com.velrenia.core.track.RecordRegistry;
import com.velrenia.core.track.model.AdRecord;
import com.velrenia.core.track.model.RecordEntry;
import com.velrenia.core.util.DeviceInfo;
import com.velrenia.core.util.StatsReporter;
import com.velrenia.mediation.OfmBaseFormatAdapter;

import java.util.HashMap;
import java.util.Map;

public final class LoadTask implements Runnable {
    public final AdLoader loader;
    public final AdConfig config;
    public final AdLoadListener listener;
    public final Context context;
    public final Map params;

    public LoadTask(AdLoader loader, AdConfig config, AdLoadListener listener, Context context, Map params) {
        this.loader = loader;
        this.config = config;
        this.listener = listener;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {

        // get ad adapter class name
        String adClass = AdapterResolver.resolveAdapterName(config, loader.adType);

        // create adapter
        OfmBaseFormatAdapter adapter = AdapterFactory.createAdapter(adClass);
        // class not found
        if (adapter == null) {
            // Creation failure ends the load with -1001 before anything is registered or tracked,
            // so no AdRecord exists and null is passed as tracking info.
            OfmAdError error = new OfmAdError("-1001", String.format("%1s doesn't exist", adClass));
            // task fail
            StatsReporter.reportPlacementError(loader.placementId, error.toString());
            // record error
            AdLoader.notifyFail(loader, null, error, listener);
            return;
        }

        Map<String, Object> subNetworkParams = config.getUnitParams(loader.placementId);
        // Registered before the load starts so the loader holds the adapter while it is in flight;
        // LoadCallback removes the same hashCode key on success or failure, and the catch below when the adapter throws.
        loader.adapters.put(String.valueOf(adapter.hashCode()), adapter);

        // config tracking info
        AdRecord trackingInfo = new AdRecord();
        trackingInfo.setCode(config.getConfigType());
        trackingInfo.setAdSource(config.getNetworkKey());
        trackingInfo.setNetworkName(config.getNetworkName());
        trackingInfo.setSlotIndex(config.getPriority());
        trackingInfo.setSortKey(config.getSortKey());
        trackingInfo.setAdUnitId(config.getUnitId(loader.placementId));
        trackingInfo.setAdType(loader.adType);
        trackingInfo.setAdSlotId(loader.placementId);
        // record id
        try {
            // Kept inside try because subNetworkParams may be null or may hold a non-String plid;
            // in that case the record key stays unset and the task continues.
            trackingInfo.setRecordKey((String) subNetworkParams.get("plid"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        trackingInfo.setDeviceId(DeviceInfo.getDeviceId(context));
        // start time
        trackingInfo.setStartTime(SystemClock.elapsedRealtime());
        // Extra JSON is set only when unit params exist, using the map's toString form.
        if (subNetworkParams != null) {
            trackingInfo.setExtraJson(subNetworkParams.toString());
        }
        // set adapter's tracking info
        adapter.setOfmTrackingInfo(trackingInfo);

        // check if it's loading
        RecordEntry trackingRecord = RecordRegistry.getInstance().getRecord(loader.placementId);
        // If the adapter reports a load already in progress, the record is marked loading, is not
        // a new request and only takes the existing record id. Otherwise the RecordEntry is
        // started before its id is copied.
        if (adapter.isLoading(context, subNetworkParams)) {
            // status flag
            trackingInfo.markLoading();
            // is new request
            trackingInfo.setNewRequest(false);
            if (trackingRecord != null) {
                trackingInfo.setRecordKey(trackingRecord.getRecordId());
            }
        } else {
            // is new request
            trackingInfo.setNewRequest(true);

            // start loading
            if (trackingRecord != null) {
                trackingRecord.start();
                trackingInfo.setRecordKey(trackingRecord.getRecordId());
            }
        }

        // tracking event
        TrackingScheduler.getInstance(context).schedule(10, trackingInfo);

        //user info
        Map<String, Object> userInfoMap = new HashMap<>();
        // Extras are copied into a new map, so the user id added below never changes the loader's
        // own extras.
        if (loader.extras != null) {
            userInfoMap.putAll(loader.extras);
        }

        // user_id
        if (!userInfoMap.containsKey("user_id") && !TextUtils.isEmpty(AdManager.getInstance().getUserInfo().getUserId())) {
            // A user_id already present in extras wins; the SDK user id is added only when it is
            // absent and non-empty.
            userInfoMap.put("user_id", AdManager.getInstance().getUserInfo().getUserId());
        }

        // report basic info
        StatsReporter.report(trackingInfo, EventCodes.REQUEST, EventCodes.START, "");

        try {
            // Exceptions the adapter throws synchronously become -1003 with the exception message;
            // errors it reports later arrive through LoadCallback.
            adapter.innerLoadAd(context,
                    subNetworkParams,
                    userInfoMap,
                    params,
                    new LoadCallback(this, adapter, trackingInfo));
        } catch (Throwable e) {
            e.printStackTrace();
            adapter.releaseLoadResource();
            loader.adapters.remove(String.valueOf(adapter.hashCode()));
            OfmAdError loadTaskError = new OfmAdError("-1003", "Mediation request fail, please check platform error.", "", e.getMessage());
            // task fail
            StatsReporter.report(trackingInfo, EventCodes.LOAD, EventCodes.FAILURE, loadTaskError.toString());
            // record error
            AdLoader.notifyFail(loader, trackingInfo, loadTaskError, listener);
        }
    }
}
