package com.velrenia.core.common.net.batch;

import java.util.List;

/**
 * 批量上报: a batch of logs sent in one request.
 */
public final class BatchReportTask extends ReportTask {

    public BatchReportTask(List<String> logs) {
        super(logs);
    }
}
