/*
 * Stand-in for the analytics SDKs, which are not rebuilt here: each event is logged.
 */
package unnamed

import android.content.Context
import android.util.Log

object TrackManager {
    fun getInstance() = this

    fun get() = this

    fun track(context: Context, event: String) = trackEvent(context.packageName, event)

    fun trackEvent(page: String, event: String) {
        Log.d("Track", "$page $event")
    }
}

typealias StatHelper = TrackManager

typealias StatisticsHelper = TrackManager
