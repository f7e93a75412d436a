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
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
