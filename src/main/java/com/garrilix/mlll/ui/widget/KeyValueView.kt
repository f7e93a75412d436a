/*
 * A horizontal row whose label comes from a layout attribute and whose value is set later through
 * setValue.
 */
package com.garrilix.mlll.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.garrilix.mlll.R

/**
 * 一行信息：左边名称 (app:kvKey)，右边数值
 */
class KeyValueView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val valueView = TextView(context)

    init {
        val keyView = TextView(context)
        // The TypedArray is recycled right after the label is read.
        context.obtainStyledAttributes(attrs, R.styleable.KeyValueView).apply {
            keyView.text = getString(R.styleable.KeyValueView_kvKey)
            recycle()
        }
        // Padding is in raw pixels, not dp.
        setPadding(0, 24, 0, 24)
        // Zero width with weight 1 lets the label fill the row and pushes the value to the right
        // end.
        addView(keyView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueView)
    }

    fun setValue(value: String) {
        valueView.text = value
    }
}
