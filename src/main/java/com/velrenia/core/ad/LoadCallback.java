/*
 * Receives an adapter's asynchronous load result for one LoadTask. Both outcomes first release the
 * adapter's load resources and drop it from the loader's adapters map. Success then stores the
 * adapter in AdRegistry with its config, completes and schedules the AdRecord, and posts a
 * SuccessNotifier. Failure reports error -1003 through AdLoader.notifyFail.
 */
package com.velrenia.core.ad;

import android.os.SystemClock;

import com.velrenia.core.ad.TrackingEvents.EventCodes;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.core.report.TrackingScheduler;
import com.velrenia.core.track.RecordRegistry;
import com.velrenia.core.track.helper.TrackingHelper;
import com.velrenia.core.track.model.AdRecord;
import com.velrenia.core.track.model.RecordEntry;
import com.velrenia.core.util.MainThreadExecutor;
import com.velrenia.core.util.StatsReporter;
import com.velrenia.mediation.OfmAdapterLoadListener;
import com.velrenia.mediation.OfmBaseFormatAdapter;

public final class LoadCallback extends OfmAdapterLoadListener {
    public final LoadTask task;
    public final OfmBaseFormatAdapter adapter;
    public final AdRecord record;

    public LoadCallback(LoadTask task, OfmBaseFormatAdapter adapter, AdRecord record) {
        this.task = task;
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onAdLoadFail(String code, String error) {
        // release load resources
        adapter.releaseLoadResource();
        task.loader.adapters.remove(String.valueOf(adapter.hashCode()));

        // failed
        OfmAdError loadError = new OfmAdError("-1003", "Mediation request fail, please check platform error.", code, error);
        // task fail
        StatsReporter.report(record, EventCodes.LOAD, EventCodes.FAILURE, loadError.toString());
        // record error
        AdLoader.notifyFail(task.loader, record, loadError, task.listener);
    }

    @Override
    public void onAdLoadSuccess(IFilledAdInfo returnAdInfo) {
        // release load resources
        adapter.releaseLoadResource();
        task.loader.adapters.remove(String.valueOf(adapter.hashCode()));
        // The adapter is put into AdRegistry before the SuccessNotifier is posted, so it is
        // registered by the time the listener hears of success.
        AdRegistry.getInstance().putAdapter(task.loader.placementId, adapter, task.config);
        TrackingHelper.attachInfo(record, task.config, returnAdInfo);

        // success
        StatsReporter.report(record, EventCodes.LOAD, EventCodes.SUCCESS, "");

        // add duration
        record.setDuration(SystemClock.elapsedRealtime() - record.getStartTime());

        // stop loading
        RecordEntry trackingRecord = RecordRegistry.getInstance().getRecord(task.loader.placementId);
        // Duration is elapsedRealtime minus the LoadTask start, so 1850 - 1000 gives 850. The
        // entry started by LoadTask is then stopped, and its device id replaces the one set at
        // request time.
        if (trackingRecord != null) {
            trackingRecord.stop();
            record.setDeviceId(trackingRecord.getDeviceId());
        }
        TrackingScheduler.getInstance(task.context).schedule(12, adapter.getOfmAdTrackingInfo());

        // success callback
        MainThreadExecutor.getInstance().post(new SuccessNotifier(this, returnAdInfo));
    }

    /**
     * A timeout is passed straight to the listener on the thread that reports it, not through
     * MainThreadExecutor, and with none of the cleanup or reporting done for success and failure.
     */
    @Override
    public void onAdLoadTimeout() {
        if (task.listener != null) {
            task.listener.onAdLoadTimeout();
        }
    }
}
