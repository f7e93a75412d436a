/*
 * Stand-in for the ad SDK's helper, which is not rebuilt here: a full-screen ad closes at once and
 * runs its callback; a feed ad leaves its container empty.
 */
package com.garrilix.ad.msdk.helper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.garrilix.ad.msdk.bean.NativeFeedBean

object ADHelper {

    fun showAd(activity: Activity?, adPosition: Int, onClose: () -> Unit) {
        Handler(Looper.getMainLooper()).post(onClose)
    }

    fun loadNativeFeed(activity: Activity, container: FrameLayout?, bean: NativeFeedBean) {}
}
