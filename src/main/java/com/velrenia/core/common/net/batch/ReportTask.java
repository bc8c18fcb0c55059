/*
 * Uploads report logs to the game's server: POST {baseUrl}/ofm/report with a JSON body
 * {"app_id", "app_key", "type", "report_id", "logs": [event objects]}; any 2xx answer is success.
 */
package com.velrenia.core.common.net.batch;

import com.velrenia.core.ad.AdManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Every send rebuilds the body from logs and the current AdManager values, so one instance can be
 * sent again, as ReportUploader does when it retries.
 */
public class ReportTask {
    /**
     * Written to the body as an integer; through ReportUploader, ReportQueue passes 0 and
     * TrackingScheduler 2.
     */
    public int type;
    public String reportId = "";
    /**
     * Called at the end of every send call with that call's result, so a caller that retries is
     * told about each attempt, not only the last.
     */
    public Listener listener;
    public final List<String> logs;

    public ReportTask(List<String> logs) {
        this.logs = logs;
    }

    public void setParams(int type, String reportId) {
        this.type = type;
        this.reportId = reportId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sends on the calling thread.
     */
    public boolean send() {
        boolean ok = false;
        try {
            JSONArray array = new JSONArray();
            for (String log : logs) {
                // Each log must be the text of a JSON object; one that does not parse throws, and
                // the catch below fails the whole batch before any connection opens.
                array.put(new JSONObject(log));
            }
            JSONObject body = new JSONObject();
            body.put("app_id", AdManager.getInstance().getAppId());
            body.put("app_key", AdManager.getInstance().getAppKey());
            body.put("type", type);
            body.put("report_id", reportId);
            body.put("logs", array);
            HttpURLConnection conn = (HttpURLConnection) new URL(AdManager.getInstance().getBaseUrl() + "/ofm/report").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Reading the response code completes the request; for example, 204 counts as success,
            // while 304 or 500 count as failure.
            int code = conn.getResponseCode();
            conn.disconnect();
            ok = code >= 200 && code < 300;
        } catch (Throwable e) {
            ok = false;
        }
        if (listener != null) {
            listener.onFinish(ok);
        }
        return ok;
    }

    public interface Listener {
        void onFinish(boolean success);
    }
}
