/*
 * Debug logging through android.util.Log; log() does the same as d().
 */
package unnamed

import android.util.Log

/**
 * 日志
 */
object LogUtil {

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun log(tag: String, msg: String) = d(tag, msg)
}
