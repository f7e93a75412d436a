package com.garrilix.common.utils

import android.os.SystemClock

object ClickUtils {
    private const val INTERVAL = 500L
    private var last = -INTERVAL

    /** False for a click that follows the last valid one within [INTERVAL] ms. */
    fun isValidClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - last in 0 until INTERVAL) return false
        last = now
        return true
    }
}
