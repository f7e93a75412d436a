/*
 * LinearLayout that applies only the bottom system-window inset. Both the legacy fitSystemWindows
 * path and the onApplyWindowInsets path zero left, top and right before the default handling runs.
 */
package com.garrilix.mvvm.widget

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.annotation.RequiresApi

class CustomLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    override fun fitSystemWindows(insets: Rect): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The Rect is changed in place, so super sees insets of (24, 63, 0, 120) as (0, 0, 0,
            // 120).
            insets.left = 0
            insets.top = 0
            insets.right = 0
        }
        return super.fitSystemWindows(insets)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        var result: WindowInsets = insets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // drop left, top and right insets, keep only the bottom one

            result =
                super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.systemWindowInsetBottom))
        }
        // When the version check fails, the insets come back unchanged and super is not called.
        return result
    }
}
