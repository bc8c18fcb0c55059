package com.alrebex.cache.database.entity;

import org.json.JSONObject;

/**
 * A unit's settings from the SDK's init answer. An empty unitId marks the default for its ad type.
 */
public class Setting {
    private String unitId = "";
    private int adType = 94;
    private int templateId = 1;
    /** Seconds a loaded offer stays valid. */
    private int adCacheTime = 1800;
    /** Seconds before the end card shows its close button. */
    private int closeButtonDelayTime = 5;
    /** 0 hides the close button; 1 top start, 2 top end, 3 bottom end. */
    private int closeButtonPos = 1;

    public static Setting fromJson(JSONObject json) {
        Setting s = new Setting();
        s.unitId = json.optString("unit_id", s.unitId);
        s.adType = json.optInt("ad_type", s.adType);
        s.templateId = json.optInt("template_id", s.templateId);
        s.adCacheTime = json.optInt("ad_cache_time", s.adCacheTime);
        s.closeButtonDelayTime = json.optInt("close_button_delay_time", s.closeButtonDelayTime);
        s.closeButtonPos = json.optInt("close_button_pos", s.closeButtonPos);
        return s;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getAdType() {
        return adType;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getAdCacheTime() {
        return adCacheTime;
    }

    public int getCloseButtonDelayTime() {
        return closeButtonDelayTime;
    }

    public int getCloseButtonPos() {
        return closeButtonPos;
    }
}
