package com.garrilix.common.utils

import unnamed.SpHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    /** 开关：由服务器下发，存于本地设置 */
    fun checkSwitch(id: Int): Boolean = SpHelper.get("KEY_SWITCH_$id", false)

    /**
     * Whether today was already recorded under this id; the first call of a day records it and
     * answers false, so a daily reset runs once.
     */
    fun isTodayRecorded(id: Int): Boolean {
        val key = "KEY_TODAY_RECORDED_$id"
        val today = getCurrentDate()
        if (SpHelper.getString(key, "") == today) {
            return true
        }
        SpHelper.putString(key, today)
        return false
    }
}
