/*
 * Opens the withdraw screen and shows an ad or posts an event once the user comes back.
 * startWithdraw opens either a route or an activity loaded by class name, then registers a
 * lifecycle callback on the opening activity. When that activity resumes, the callback sets an
 * app-wide LiveData to true. The init observer passes that value to onBackFromWithdraw, and it
 * goes on to showADBackFromWithdraw. showAdFlag and mActivity are written by each startWithdraw
 * call and read on the next return, so a later call replaces what an earlier return uses.
 */
package com.garrilix.b_withdraw.helper

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.app.App
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.event.WithdrawBackEvent
import com.garrilix.common.reference.KWeakReference
import com.garrilix.common.utils.DateUtils
import com.garrilix.common.utils.RouterUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

import unnamed.LogUtil
import unnamed.SingletonHolder
import unnamed.SpHelper

class WithdrawHelper private constructor() {
    private val mActivityRef = KWeakReference<Activity>()
    /**
     * Reads and writes are delegated to mActivityRef.
     */
    private var mActivity: Activity? by mActivityRef
    /**
     * Only true leads to posting WithdrawBackEvent; null and false act the same.
     */
    private var showAdFlag: Boolean? = false

    /**
     * Kotlin runs this after the property initializers above it, since the observer may fire at
     * once. It uses observeForever and is never removed, so it lives as long as this single instance.
     */
    init {
        observeBackEvents()
    }

    companion object : SingletonHolder<WithdrawHelper>(::WithdrawHelper) {
        private val TAG = WithdrawHelper::class.java.simpleName
    }

    private fun observeBackEvents() {
        getAppViewModel().getBackFromWithdrawData().observeForever(::onBackFromWithdraw)
    }

    /**
     * Only a true value goes on to the ad logic.
     */
    private fun onBackFromWithdraw(take: Boolean) {
        if (!take) {
            return
        }
        if (take) {
            LogUtil.log(TAG, "back_from_withdraw")
            showADBackFromWithdraw()
        }
    }

    fun startWithdraw(
        activity: Activity?,
        bundle: Bundle? = null,
        h5: Boolean? = false,
        f_show_ad: Boolean? = false,
        f_attachActivity: Boolean? = true,
        fromAnswer: Boolean? = false
    ) {
        // By default the given activity replaces the stored one, and the return ad uses it; false
        // keeps the earlier one.
        if (f_attachActivity == true) {
            attachActivity(activity)
        }
        // The wrapper methods below leave this false, so their returns never post
        // WithdrawBackEvent.
        showAdFlag = f_show_ad
        if (h5 == true) {
            RouterUtils.navigate("/b_walk_feed/AtmWithDrawActivity", bundle)
            watchBack(activity)
        } else {
            try {
                // If Class.forName fails, the catch below swallows the error, and no return
                // watcher is registered.
                val intent =
                    Intent(activity, Class.forName("com.garrilix.walk.home.activity.InnerSplashActivity"))
                intent.putExtra("POSITION", 10)
                intent.putExtra("fromAnswer", fromAnswer)
                // The bundle is added after POSITION and fromAnswer, so a bundle key with the same
                // name replaces them.
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                activity?.startActivity(intent)
                watchBack(activity)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The user is back from the withdraw page when the activity that opened it resumes again.
     */
    private fun watchBack(activity: Activity?) {
        // With a null activity nothing is registered, so no return is ever reported.
        activity ?: return
        App.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(resumed: Activity) {
                // Unregistering before setting the value makes the signal fire once per withdraw.
                if (resumed !== activity) return
                App.application.unregisterActivityLifecycleCallbacks(this)
                getAppViewModel().getBackFromWithdrawData().value = true
            }

            // Dropping the callback on destroy stops it from outliving an activity that never
            // resumed.
            override fun onActivityDestroyed(destroyed: Activity) {
                if (destroyed === activity) App.application.unregisterActivityLifecycleCallbacks(this)
            }

            override fun onActivityCreated(created: Activity, state: Bundle?) {}
            override fun onActivityStarted(started: Activity) {}
            override fun onActivityPaused(paused: Activity) {}
            override fun onActivityStopped(stopped: Activity) {}
            override fun onActivitySaveInstanceState(saved: Activity, state: Bundle) {}
        })
    }

    fun attachActivity(activity: Activity?) {
        mActivity = activity
    }

    /**
     * Uses the defaults: the activity path, activity attached, and no event posted.
     */
    fun launchWithdraw(activity: Activity?) {
        startWithdraw(activity)
    }

    fun openWithdraw(activity: Activity?, bundle: Bundle?) {
        startWithdraw(activity, bundle)
    }

    fun openWithdrawRoute(activity: Activity?, bundle: Bundle?, h5: Boolean?) {
        startWithdraw(activity, bundle, h5)
    }

    private fun showADBackFromWithdraw() {
        LogUtil.log(TAG, "close_qp44=$showAdFlag  ${DateUtils.checkSwitch(57)}  ${SpHelper.getString(
            "KEY_BACK_FROM_WITHDRAW",
            ""
        )}  $mActivity")
        // With switch 57 on and a value already stored under the key, the ad is skipped and at
        // most the event is posted. Otherwise the ad path runs.
        if (DateUtils.checkSwitch(57) && !TextUtils.isEmpty(
                SpHelper.getString(
                    "KEY_BACK_FROM_WITHDRAW",
                    ""
                )
            )
        ) {
            LogUtil.log(TAG, "close_qp22=$showAdFlag")
            if (showAdFlag == true) {
               EventBus.getDefault()
                    .post(WithdrawBackEvent(true))
            }
            return
        }
        // After 500 ms the ad is shown on the main thread. It uses mActivity as it is at that
        // moment, so an attach within the delay changes the target. The event is posted from the
        // ad callback.
        GlobalScope.launch {
            delay(500L)
            LogUtil.log(TAG, "close_qp33=$showAdFlag")
            withContext(Dispatchers.Main) {
                ADHelper.showAd(
                    mActivity,
                    24003
                ) {
                    LogUtil.log(TAG, "close_qp11=$showAdFlag")
                    if (showAdFlag == true) {
                        EventBus.getDefault()
                            .post(WithdrawBackEvent(true))
                    }
                }
            }
        }
        // This runs right away, before the delayed ad, so with switch 57 on the next return skips
        // the ad.
        SpHelper.putString("KEY_BACK_FROM_WITHDRAW", DateUtils.getCurrentDate())
    }

}
