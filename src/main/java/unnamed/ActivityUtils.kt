/*
 * Forwards to the utilcode library's isActivityAlive check for a nullable activity.
 */
package unnamed

import android.app.Activity

object ActivityUtils {
    fun isAlive(activity: Activity?) = com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)
}
