/*
 * A text view that shows battery health and level as two centered lines.
 */
package com.garrilix.mlll.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.garrilix.common.utils.BatteryUtils

/**
 * 电池健康状况：显示系统报告的健康状态和电量
 */
class BatteryHealthView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        // The text is set once, at construction, and is not updated when the battery changes.
        text = "${BatteryUtils.getBatteryHealth(context)}\n${BatteryUtils.getLevel(context)}%"
    }
}
