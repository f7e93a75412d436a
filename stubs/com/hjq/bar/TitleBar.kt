/*
 * Stand-in for TitleBar (com.hjq.bar), which no registry here serves: a bar with a back button on
 * the left and the layout's android:text as its title.
 */
package com.hjq.bar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class TitleBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val leftView = TextView(context).apply {
        text = "返回"
        gravity = Gravity.CENTER
        setPadding(32, 0, 32, 0)
    }

    val titleView = TextView(context, attrs).apply { textSize = 17f }

    init {
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
