package com.alrebex.core;

import com.alrebex.cache.database.entity.Setting;
import com.alrebex.cache.database.repository.RequestTimesRepository;
import com.alrebex.cache.database.repository.SettingRepository;

/**
 * What every ad of a unit shares: its ad type, its settings (which name its template) and its
 * request count.
 */
public abstract class AdStrategyController {
    protected final String unitId;

    public AdStrategyController(String unitId) {
        this.unitId = unitId;
    }

    public abstract int getAdType();

    /** The unit's own settings, else the default of its ad type. */
    public Setting getUnitSetting() {
        Setting setting = SettingRepository.INSTANCE.getSettingByUnitId(unitId);
        return setting != null ? setting : SettingRepository.INSTANCE.getDefaultSetting(getAdType());
    }

    public Setting getTemplate() {
        return getUnitSetting();
    }

    public int getHistoricTimes() {
        return RequestTimesRepository.INSTANCE.getHistoryTimes(unitId);
    }
}
