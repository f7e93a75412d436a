/*
 * Stand-in for the ad SDK's presenters, which are not rebuilt here: each "ad" is ready, shown and
 * closed at once on the main thread, so the app's callbacks run.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import unnamed.AdListener

private val main = Handler(Looper.getMainLooper())

internal fun play(listener: AdListener?) {
    main.post {
        listener?.onAdReady()
        listener?.onAdShow()
        listener?.onAdClose()
    }
}

class AdPresenter private constructor() {
    private var listener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun show(activity: Activity, adPosition: Int) = play(listener)

    companion object {
        fun create(activity: Activity) = AdPresenter()
    }
}

class BestInterFullRewardAdPresenter private constructor() {

    fun showAd(activity: Activity, adPosition: Int, listener: AdListener) = play(listener)

    companion object {
        private val instance = BestInterFullRewardAdPresenter()

        fun getInstance(activity: Activity) = instance
    }
}

object RewardXrhlSinglePresenter {
    /** Preloads the new-user reward video; nothing to fetch here. */
    fun loadReward(activity: Activity) {}
}
