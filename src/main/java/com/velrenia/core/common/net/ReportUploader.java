package com.velrenia.core.common.net;

import android.content.Context;

import com.velrenia.core.common.net.batch.BatchReportTask;
import com.velrenia.core.common.net.batch.ReportTask;

import java.util.List;

/**
 * Sends a batch of logs of one report type on the calling thread, trying again up to retries times.
 */
public final class ReportUploader {
    public final Context context;
    public final int type;
    public final List<String> logs;

    public ReportUploader(Context context, int type, List<String> logs) {
        this.context = context;
        this.type = type;
        this.logs = logs;
    }

    public void send(int retries, ReportTask.Listener listener) {
        ReportTask task = new BatchReportTask(logs);
        task.setParams(type, "");
        boolean ok = false;
        for (int i = 0; i <= retries && !ok; i++) {
            ok = task.send();
        }
        if (listener != null) {
            listener.onFinish(ok);
        }
    }
}
