/*
 * Status bar helpers; each does nothing, or returns 0, for a null activity.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * 状态栏：透明、深色文字、高度
 */
object StatusBarUtils {

    fun setTransparent(activity: Activity?) {
        val window = activity?.window ?: return
        // ORs in the layout flags so content draws under the status bar, keeping any flags already
        // set.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** 深色状态栏文字 */
    fun setDarkMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        // The light-status-bar flag gives dark icons; nothing here clears it.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun getStatusBarHeight(activity: Activity?): Int {
        val resources = activity?.resources ?: return 0
        // Looks up the system's status_bar_height dimen and returns 0 when it is not found.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
