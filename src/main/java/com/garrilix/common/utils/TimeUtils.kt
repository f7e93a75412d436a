package com.garrilix.common.utils

import unnamed.SpHelper
import java.util.Calendar

object TimeUtils {

    /**
     * Start of the flow cycle that begins on startDay of the month: the current cycle's start the
     * first time it is asked for in that cycle (so it is due now), the next cycle's start after.
     */
    fun getCycleStartTime(startDay: Int): Long {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        fun moveToStartDay() = calendar.set(Calendar.DAY_OF_MONTH, startDay.coerceIn(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        if (calendar.get(Calendar.DAY_OF_MONTH) < startDay.coerceAtMost(calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.add(Calendar.MONTH, -1)
        }
        moveToStartDay()
        val current = calendar.timeInMillis
        if (SpHelper.getString("KEY_CYCLE_START", "") != current.toString()) {
            SpHelper.putString("KEY_CYCLE_START", current.toString())
            return current
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, 1)
        moveToStartDay()
        return calendar.timeInMillis
    }
}
