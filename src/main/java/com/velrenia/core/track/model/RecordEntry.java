package com.velrenia.core.track.model;

import java.util.UUID;

/**
 * 请求记录 of one placement: start gives each new request its own record id.
 */
public final class RecordEntry {
    private final String deviceId;
    private String recordId = "";
    private boolean loading;

    public RecordEntry(String deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized void start() {
        recordId = UUID.randomUUID().toString();
        loading = true;
    }

    public synchronized void stop() {
        loading = false;
    }

    public synchronized String getRecordId() {
        return recordId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
