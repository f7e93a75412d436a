/*
 * Converts dp and sp to pixels and reads the screen width.
 */
package com.garrilix.common.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * 尺寸换算
 */
object DensityUtils {

    fun dp2px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun sp2px(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    /**
     * Uses the system density rather than a context's and rounds half up: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * A null context falls back to the system display metrics.
     */
    fun getScreenWidth(context: Context?): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
}
