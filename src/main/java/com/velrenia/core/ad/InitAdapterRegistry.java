package com.velrenia.core.ad;

import com.velrenia.mediation.OfmBaseInitAdapter;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 初始化适配器的注册表, keyed by the network key of the config. An init adapter is a singleton,
 * reached through its class's static getInstance().
 */
public final class InitAdapterRegistry {
    private static final InitAdapterRegistry instance = new InitAdapterRegistry();

    public final Set<String> failedInitKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Map<String, OfmBaseInitAdapter> initAdapters = new ConcurrentHashMap<>();

    public static InitAdapterRegistry getInstance() {
        return instance;
    }

    public OfmBaseInitAdapter getInitAdapter(String networkKey) {
        return initAdapters.get(networkKey);
    }

    public OfmBaseInitAdapter getInitAdapter(String networkKey, String className) {
        OfmBaseInitAdapter adapter = initAdapters.get(networkKey);
        if (adapter == null) {
            try {
                adapter = (OfmBaseInitAdapter) Class.forName(className).getMethod("getInstance").invoke(null);
                initAdapters.put(networkKey, adapter);
            } catch (Throwable e) {
                return null;
            }
        }
        return adapter;
    }
}
