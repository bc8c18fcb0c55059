/*
 * Shared queue for ordinary report records: BaseQueue batches what is enqueued, and sendEvents
 * turns each record into its JSON text and uploads the batch on the pool thread that runs the
 * flush.
 */
package com.velrenia.core.report;

import com.velrenia.core.ad.AdManager;
import com.velrenia.core.common.BaseQueue;
import com.velrenia.core.common.model.ReportRecord;
import com.velrenia.core.common.net.ReportUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通上报队列: report events that no whitelist picked, uploaded as report type 0.
 */
public final class ReportQueue extends BaseQueue<ReportRecord> {
    private static ReportQueue instance;

    private ReportQueue() {
        // The context is read from AdManager when getInstance first runs and is kept for every
        // later upload.
        super(AdManager.getInstance().getContext());
    }

    public static synchronized ReportQueue getInstance() {
        if (instance == null) {
            instance = new ReportQueue();
        }
        return instance;
    }

    @Override
    public void sendEvents(List<ReportRecord> records) {
        List<String> logs = new ArrayList<String>();
        for (ReportRecord r : records) {
            logs.add(r.toJson().toString());
        }
        // A retries value of 1 gives at most two attempts, and without a listener a batch that
        // fails both is not queued again.
        new ReportUploader(context, 0, logs).send(1, null);
    }
}
