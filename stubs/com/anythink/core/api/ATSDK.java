// Stand-in for TopOn (AnyThink): the account's placements and the network ad that fills each, listed in placements.txt;
// it takes the custom map of a placement, on which no ad of the stand-in depends.
package com.anythink.core.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    private static Map<String, String[]> placements;

    public static void initPlacementCustomMap(String placementId, Map<String, Object> customMap) {
    }

    // The placements of the stand-in's TopOn account, one a line in placements.txt beside this file below its "#"
    // header: the placement id, the network that fills it, that network's placement id and the eCPM in USD. A
    // placement not listed there (or empty) gets no ad, and null here.
    public static synchronized String[] fillOf(String placementId) {
        if (placements == null) {
            placements = new HashMap<>();
            try {
                for (String line : Files.readAllLines(Paths.get("stubs/com/anythink/core/api/placements.txt"))) {
                    String[] fill = line.split(" ");
                    if (!line.startsWith("#")) placements.put(fill[0], fill);
                }
            } catch (IOException ignored) {
            }
        }
        return placements.get(placementId);
    }
}
