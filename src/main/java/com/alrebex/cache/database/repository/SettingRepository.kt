package com.alrebex.cache.database.repository

import com.alrebex.cache.database.entity.Setting
import org.json.JSONArray

object SettingRepository {

    private val settings = ArrayList<Setting>()

    /** Replaces the stored settings with those of the init answer. */
    @Synchronized
    fun saveSettings(json: JSONArray) {
        settings.clear()
        for (i in 0 until json.length()) settings.add(Setting.fromJson(json.getJSONObject(i)))
    }

    @Synchronized
    fun getSettingByUnitId(unitId: String?): Setting? = settings.firstOrNull { it.unitId.isNotEmpty() && it.unitId == unitId }

    /** The default of an ad type, or built-in values when the server sent none. */
    @Synchronized
    fun getDefaultSetting(adType: Int): Setting =
        settings.firstOrNull { it.unitId.isEmpty() && it.adType == adType } ?: Setting()

    fun getSettingByDefaultRewardVideo(): Setting = getDefaultSetting(94)
}
