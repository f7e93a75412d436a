package unnamed

import android.app.Activity

object ActivityUtils {
    fun isAlive(activity: Activity?) = activity != null && !activity.isFinishing && !activity.isDestroyed
}
