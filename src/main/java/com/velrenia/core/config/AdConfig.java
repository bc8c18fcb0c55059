/*
 * The OFM config as the game's server sends it (a JSON object). Top level: version, config_type,
 * tier, group, tracking_key, network_key, network_name, priority, sort_key, load_delay,
 * init_adapter and init_params (the network's init adapter class and its parameters), adapters
 * (ad format -> adapter class name), show_mode (ad format -> "0".."4"), units (placement id ->
 * unit_id, config_type, params) and report (switch, enable_flag, type, id, blacklist, whitelist,
 * blocked_types).
 */
package com.velrenia.core.config;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AdConfig {
    private final JSONObject json;

    public AdConfig(JSONObject json) {
        this.json = json;
    }

    public int getVersion() {
        return json.optInt("version");
    }

    public int getConfigType() {
        return json.optInt("config_type");
    }

    public int getTier() {
        return json.optInt("tier");
    }

    public int getGroup() {
        return json.optInt("group");
    }

    public String getTrackingKey() {
        return json.optString("tracking_key");
    }

    public int getNetworkKey() {
        return json.optInt("network_key");
    }

    public String getNetworkName() {
        return json.optString("network_name");
    }

    public int getPriority() {
        return json.optInt("priority");
    }

    public String getSortKey() {
        return json.optString("sort_key");
    }

    public long getDelay() {
        return json.optLong("load_delay");
    }

    public String getInitAdapterName() {
        return json.optString("init_adapter");
    }

    public Map<String, Object> getInitParams() {
        return toMap(json.optJSONObject("init_params"));
    }

    public String getAdapterName(String adType) {
        JSONObject adapters = json.optJSONObject("adapters");
        return adapters == null ? "" : adapters.optString(adType);
    }

    public String getShowMode(String adType) {
        JSONObject modes = json.optJSONObject("show_mode");
        return modes == null ? "0" : modes.optString(adType, "0");
    }

    public String getUnitId(String placementId) {
        JSONObject unit = unit(placementId);
        return unit == null ? "" : unit.optString("unit_id");
    }

    /**
     * null for a placement the config lacks.
     */
    public Map<String, Object> getUnitParams(String placementId) {
        JSONObject unit = unit(placementId);
        return unit == null ? null : toMap(unit.optJSONObject("params"));
    }

    public int getConfigTypeFor(String placementId) {
        JSONObject unit = unit(placementId);
        return unit == null ? getConfigType() : unit.optInt("config_type", getConfigType());
    }

    public int getSwitch() {
        return report().optInt("switch");
    }

    public int getEnableFlag() {
        return report().optInt("enable_flag");
    }

    public int getReportType() {
        return report().optInt("type");
    }

    public String getReportId() {
        return report().optString("id");
    }

    /**
     * event id -> platforms; null when the config has none.
     */
    public Map<String, String> getBlacklist() {
        return toStringMap(report().optJSONObject("blacklist"));
    }

    public Map<String, String> getWhitelist() {
        return toStringMap(report().optJSONObject("whitelist"));
    }

    /**
     * tracking event type -> platforms; null when the config has none.
     */
    public Map<String, String> getBlockedTypes() {
        return toStringMap(report().optJSONObject("blocked_types"));
    }

    private JSONObject unit(String placementId) {
        JSONObject units = json.optJSONObject("units");
        return units == null ? null : units.optJSONObject(placementId);
    }

    private JSONObject report() {
        JSONObject report = json.optJSONObject("report");
        return report == null ? new JSONObject() : report;
    }

    private static Map<String, Object> toMap(JSONObject o) {
        Map<String, Object> map = new HashMap<>();
        if (o != null) {
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, o.opt(key));
            }
        }
        return map;
    }

    private static Map<String, String> toStringMap(JSONObject o) {
        if (o == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, o.optString(key));
        }
        return map;
    }
}
