/*
 * A singleton queue that uploads the whitelisted ReportRecords handed over by EventReporter. It
 * extends BaseQueue, which supplies the context field, and overrides sendEvents to serialize a
 * batch to JSON strings and choose an upload path on the shared ThreadPool.
 */
package com.velrenia.core.report;

import android.content.Context;

import com.velrenia.core.ad.AdManager;
import com.velrenia.core.common.BaseQueue;
import com.velrenia.core.common.model.ReportRecord;
import com.velrenia.core.common.net.ReportUploader;
import com.velrenia.core.common.net.batch.BatchReportTask;
import com.velrenia.core.common.net.batch.ReportTask;
import com.velrenia.core.common.util.thread.ThreadPool;
import com.velrenia.core.config.AdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件分发器，主要用于处理事件上传
 */
public final class EventDispatcher extends BaseQueue<ReportRecord> {

    private static EventDispatcher instance;

    private EventDispatcher(Context c) {
        super(c);
    }

    /**
     * Synchronized lazy singleton: the Context from the first call is kept, and later calls ignore
     * their argument.
     */
    public static synchronized EventDispatcher getInstance(Context c) {
        if (instance == null) {
            instance = new EventDispatcher(c);
        }
        return instance;
    }

    @Override
    public final void sendEvents(final List<ReportRecord> records) {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public final void run() {
                List<String> logs = new ArrayList<String>();
                // The list is read later on a pool thread, so the caller must not change it after
                // sendEvents returns.
                for (ReportRecord r : records) {
                    logs.add(r.toJson().toString());
                }
                AdConfig config = AdManager.getInstance().getConfig();
                if (config != null) {
                    // Any reportType other than 1 is passed to ReportUploader unchanged. Type 1
                    // builds a BatchReportTask with the config's reportId instead, and with no
                    // config at all, type 0 is used.
                    if (config.getReportType() != 1) {
                        ReportUploader u = new ReportUploader(context, config.getReportType(), logs);
                        u.send(0, null);
                    } else {
                        ReportTask task = new BatchReportTask(logs);
                        task.setParams(1, config.getReportId());
                        task.setListener(null);
                        task.send();
                    }
                } else {
                    ReportUploader u = new ReportUploader(context, 0, logs);
                    u.send(0, null);
                }
            }
        });
    }
}
