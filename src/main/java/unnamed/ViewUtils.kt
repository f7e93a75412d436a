/*
 * Click and layout helpers for views.
 */
package unnamed

import android.view.View

/** 防止连点：两次点击间隔不足 500ms 时忽略后一次 */
fun View.setOnSingleClickListener(listener: (View) -> Unit) {
    // Each call keeps its own last time, starting at 0, so the first click passes. For clicks at t
    // and t+300, the second is dropped.
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= 500) {
            last = now
            listener(it)
        }
    }
}

object LayoutPaddingUtils {
    fun setHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }
}
