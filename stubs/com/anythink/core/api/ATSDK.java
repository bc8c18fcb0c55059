// Stand-in for TopOn (AnyThink): records the custom map of each placement.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    private static final Map<String, Map<String, Object>> PLACEMENT_CUSTOM_MAPS = new HashMap<>();

    public static synchronized void initPlacementCustomMap(String placementId, Map<String, Object> customMap) {
        PLACEMENT_CUSTOM_MAPS.put(placementId, customMap);
    }
}
