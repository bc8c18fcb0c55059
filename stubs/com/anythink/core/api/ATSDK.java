// Stand-in for TopOn (AnyThink): takes the custom map of a placement; no ad of the stand-in depends on it.
package com.anythink.core.api;

import java.util.Map;

public class ATSDK {
    public static void initPlacementCustomMap(String placementId, Map<String, Object> customMap) {
    }
}
