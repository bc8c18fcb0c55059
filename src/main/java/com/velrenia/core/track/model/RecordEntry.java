package com.velrenia.core.track.model;

import java.util.UUID;

/**
 * 请求记录 of one placement: start gives each new request its own record id.
 */
public final class RecordEntry {
    private final String deviceId;
    private String recordId = "";

    public RecordEntry(String deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized void start() {
        recordId = UUID.randomUUID().toString();
    }

    public void stop() {
    }

    public synchronized String getRecordId() {
        return recordId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
