/*
 * Each call reads battery state from the sticky ACTION_BATTERY_CHANGED intent and keeps no
 * receiver. Health and capacity are turned into display strings. Capacity comes either from the
 * hidden PowerProfile class through reflection, or from the charge counter scaled up by the
 * current level.
 */
package com.garrilix.common.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * 电池信息，读自系统的电池广播
 */
object BatteryUtils {

    /**
     * With a null receiver this only returns the last sticky broadcast, or null when there is
     * none, so nothing needs unregistering.
     */
    private fun battery(context: Context): Intent? =
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    fun isCharging(context: Context): Boolean {
        val status = battery(context)?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // A missing intent gives a null status, so the device counts as not charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    /** 电压，单位 mV */
    fun getVoltage(context: Context): Int = battery(context)?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0

    /** 温度，单位 0.1℃ */
    fun getTemperature(context: Context): Int = battery(context)?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0

    /**
     * The level is returned as given, with no division by EXTRA_SCALE, so it is a percent only
     * where the scale is 100.
     */
    fun getLevel(context: Context): Int = battery(context)?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0

    fun getBatteryHealth(context: Context): String =
        when (battery(context)?.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
            BatteryManager.BATTERY_HEALTH_GOOD -> "良好"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> "过热"
            BatteryManager.BATTERY_HEALTH_DEAD -> "损坏"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "电压过高"
            BatteryManager.BATTERY_HEALTH_COLD -> "过冷"
            else -> "未知"
        }

    /**
     * 电池容量：设计值读自系统的电源配置；estimate 时按当前电量与剩余电荷推算
     */
    fun getBatteryCapacity(context: Context, estimate: Boolean): String {
        val mAh = if (estimate) {
            val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val level = getLevel(context)
            // The charge counter is in µAh. Example: 2,000,000 µAh at level 50 gives 2,000,000 /
            // 10 / 50 = 4000 mAh. A level of 0 skips the division.
            if (level > 0) manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 10.0 / level else 0.0
        } else {
            // Any reflection failure, or a result that is not a Double, gives 0.0.
            runCatching {
                val profile = Class.forName("com.android.internal.os.PowerProfile")
                profile.getMethod("getBatteryCapacity").invoke(
                    profile.getConstructor(Context::class.java).newInstance(context)
                ) as Double
            }.getOrDefault(0.0)
        }
        // Zero or negative values both show 未知; other values are truncated to whole mAh.
        return if (mAh > 0) "${mAh.toInt()}mAh" else "未知"
    }
}
