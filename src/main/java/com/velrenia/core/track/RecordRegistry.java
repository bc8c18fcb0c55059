/*
 * Keeps one RecordEntry per placement id for the life of the process, creating it on first lookup
 * with the device's Android ID.
 */
package com.velrenia.core.track;

import com.velrenia.core.ad.AdManager;
import com.velrenia.core.track.model.RecordEntry;
import com.velrenia.core.util.DeviceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request record of each placement, made on first use.
 */
public final class RecordRegistry {
    private static final RecordRegistry instance = new RecordRegistry();
    private final Map<String, RecordEntry> records = new ConcurrentHashMap<>();

    public static RecordRegistry getInstance() {
        return instance;
    }

    public RecordEntry getRecord(String placementId) {
        RecordEntry entry = records.get(placementId);
        if (entry == null) {
            // putIfAbsent followed by get makes racing first callers share the one entry that won;
            // a losing thread's new entry is discarded.
            records.putIfAbsent(placementId, new RecordEntry(DeviceInfo.getDeviceId(AdManager.getInstance().getContext())));
            entry = records.get(placementId);
        }
        return entry;
    }
}
