/*
 * Keeps simulated mobile data use in shared preferences. While mobile data is on and Wi-Fi is off,
 * a coroutine raises the month and today totals by random steps every 10 seconds. A settings
 * observer, an optional network callback and an optional activity-resumed callback all call
 * calculateAddFlow or stopCalculating, chosen by isMobileDataAvailable. Both methods are
 * synchronized and share the calculating and idle flags with the loop. The loop also calls
 * stopCalculating itself when the monthly limit is reached or mobile data goes off.
 */
package com.garrilix.flow.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils

import com.garrilix.common.app.App
import com.garrilix.common.utils.NetworkUtils2
import com.garrilix.common.utils.DateUtils
import com.garrilix.common.utils.TimeUtils

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.LogUtil
import unnamed.SpHelper
import unnamed.SingletonHolder

class FlowHelper private constructor() {

    private val tag = FlowHelper::class.java.simpleName

    /**
     * True whenever no loop should run. The loop checks it before its first delay and after each
     * tick.
     */
    @Volatile
    private var idle = true

    /**
     * True from a successful start until stopCalculating runs, and it blocks a second start.
     */
    @Volatile
    private var calculating = false

    /**
     * Kept so that stopCalculating can cancel the loop. It is not cleared after cancelling.
     */
    private var loop: Job? = null

    init {
        // The observer is registered once, when the singleton is built. Handler() binds to the
        // current thread's Looper, so the first access must come from a thread that has one.
        val mobileDataUri = Settings.Global.getUriFor("mobile_data")
        App.application.contentResolver.registerContentObserver(mobileDataUri, false, object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                LogUtil.d(tag, "selfChange=$selfChange  $uri")
                if (isMobileDataAvailable()) {
                    calculateAddFlow()
                } else {
                    stopCalculating()
                }
            }
        })
    }

    /**
     * Returns without change unless a limit is stored under MONTH_FLOW, no loop is running, and
     * mobile data is available.
     */
    @Synchronized
    fun calculateAddFlow() {
        if (TextUtils.isEmpty(SpHelper.getString("MONTH_FLOW", ""))) {
            return
        }
        if (calculating) {
            return
        }
        if (!isMobileDataAvailable()) {
            return
        }
        // Both flags are set under the lock before launching. Later calls return early until
        // stopCalculating clears them and cancels the loop, so only one loop runs.
        calculating = true
        idle = false
        loop = GlobalScope.launch(Dispatchers.IO) {
            if (idle) {
                return@launch
            }
            // The first increment comes 10 seconds after start.
            delay(10000)
            while (true) {
                var monthFlow = SpHelper.getDouble("MONTH_USE_FLOW", 0.0)
                var todayUseFlow = SpHelper.getDouble("TODAY_USE_FLOW", 0.0)
                val monthFlowTime = SpHelper.getString("MONTH_FLOW_START", "")
                if (!TextUtils.isEmpty(monthFlowTime)) {
                    // MONTH_FLOW_START must hold an integer string, because toInt throws on
                    // anything else.
                    val cycleStartTime = TimeUtils.getCycleStartTime(monthFlowTime.toInt())
                    //新的周期
                    if (System.currentTimeMillis() >= cycleStartTime) {
                        // Once the current time reaches the cycle start, month use restarts at a
                        // random 10–30 and today takes the same value.
                        monthFlow = Random.nextDouble(10.0, 30.0)
                        SpHelper.putDouble("MONTH_USE_FLOW", monthFlow)
                        todayUseFlow = monthFlow
                    }
                }
                // On a new day, or when no day is recorded, today's value resets to a random
                // 10–30, which is added to the month value.
                if (!DateUtils.isTodayRecorded(58) || TextUtils.isEmpty(SpHelper.getString("KEY_TODAY_USE_FLOW", ""))) {
                    todayUseFlow = Random.nextDouble(10.0, 30.0)
                    val today = DateUtils.getCurrentDate()
                    SpHelper.putString("KEY_TODAY_USE_FLOW", today)
                    monthFlow += todayUseFlow
                }

                // The limit is read again on every tick, so a changed MONTH_FLOW takes effect
                // without a restart, and an empty limit means no cap. For example, with limit
                // "500" and a month total of 499.7, a step of 0.01–1.0 may take the total just
                // over 500, and the next tick then stops.
                val monthFlowLimit = SpHelper.getString("MONTH_FLOW", "")
                if (TextUtils.isEmpty(monthFlowLimit) || monthFlow < monthFlowLimit.toDouble()) {
                    if (!NetworkUtils2.isMobileDataEnabled()) {
                        // stopCalculating cancels this same job, so return@launch ends it at once
                        // instead of at the next suspension point.
                        this@FlowHelper.calculating = false
                        stopCalculating()
                        return@launch
                    }
                    // Each tick adds the same random 0.01–1.0 to both the month and today totals.
                    val step = Random.nextDouble(0.01, 1.0)
                    SpHelper.putDouble("MONTH_USE_FLOW", monthFlow + step)
                    SpHelper.putDouble("TODAY_USE_FLOW", todayUseFlow + step)
                } else {
                    this@FlowHelper.calculating = false
                    stopCalculating()
                    return@launch
                }
                // A stop cancels the loop while it waits for the next 10-second tick.
                if (idle) {
                    return@launch
                } else {
                    delay(10000)
                }
            }
        }
    }

    /**
     * Clears both flags and cancels the loop. If no loop exists or it has already finished, only
     * the flags change.
     */
    @Synchronized
    fun stopCalculating(){
        calculating = false
        idle = true
        loop?.cancel()
    }

    /**
     * Mobile data counts as available only when it is enabled and Wi-Fi is not connected.
     */
    private fun isMobileDataAvailable():Boolean{
        return NetworkUtils2.isMobileDataEnabled() && !NetworkUtils2.isWifiConnected(App.application)
    }

    /**
     * Each callback waits 800 ms in a coroutine and then starts or stops the loop. Calling this
     * method again registers another callback.
     */
    fun registerNetworkStatus(){
        val connectivityManager =
            App.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(object :
            ConnectivityManager.NetworkCallback() {

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                GlobalScope.launch {
                    delay(800)
                    if (isMobileDataAvailable()) {
                        calculateAddFlow()
                    } else {
                        stopCalculating()
                    }
                }
            }

            override fun onLost(network: Network) {
                GlobalScope.launch {
                    delay(800)
                    if (isMobileDataAvailable()) {
                        calculateAddFlow()
                    } else {
                        stopCalculating()
                    }
                }
            }

            override fun onAvailable(network: Network) {
                GlobalScope.launch {
                    delay(800)
                    if (isMobileDataAvailable()) {
                        calculateAddFlow()
                    } else {
                        stopCalculating()
                    }
                }
            }

        })
    }

    /**
     * Only onActivityResumed acts. Each time any activity resumes, the loop is started or stopped,
     * and the other callbacks are empty.
     */
    fun registerActivityCallbacks(){

        App.application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                if (isMobileDataAvailable()) {
                    calculateAddFlow()
                } else {
                    stopCalculating()
                }
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    /**
     * The companion gives the private constructor to SingletonHolder as the factory for the shared
     * instance.
     */
    companion object : SingletonHolder<FlowHelper>({ FlowHelper() })
}
