/*
 * Sets up process-wide state when the app starts. It keeps itself as the static instance, binds
 * the music service and stores its binder in MusicBinderHolder, registers network and activity
 * callbacks, and pushes charging changes into a shared AppViewModel. The application owns its own
 * ViewModelStore, so AppViewModel lives as long as the process and every caller of getAppViewModel
 * gets the same one.
 */
package com.garrilix.common.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.garrilix.flow.helper.FlowHelper
import com.garrilix.mvvm.music.MusicBinderHolder
import com.garrilix.mvvm.music.MusicService
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData
import unnamed.VipUtils

class App : Application(), ViewModelStoreOwner {

    override val viewModelStore = ViewModelStore()

    /**
     * Lazy, so the first use, such as the first power broadcast, creates it in the application's
     * store.
     */
    val appViewModel: AppViewModel by lazy { ViewModelProvider(this)[AppViewModel::class.java] }

    val musicConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of any other type is stored as null.
            MusicBinderHolder.binder = service as? MusicService.MusicBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            MusicBinderHolder.binder = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        bindService(Intent(this, MusicService::class.java), musicConnection, Context.BIND_AUTO_CREATE)
        FlowHelper.getInstance().registerNetworkStatus()
        FlowHelper.getInstance().registerActivityCallbacks()
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the two registered actions arrive here: connected gives true, disconnected
                // gives false.
                appViewModel.chargingLiveData.value = intent.action == Intent.ACTION_POWER_CONNECTED
            }
        }, IntentFilter(Intent.ACTION_POWER_CONNECTED).apply { addAction(Intent.ACTION_POWER_DISCONNECTED) })
    }

    /** Ads show unless the user is VIP. */
    fun isAdOn() = !VipUtils.isVip()

    fun isNoAd() = !isAdOn()

    companion object {
        /** 统计用的页面名 */
        const val PAGE_TASK_LIST = "task_list"

        // Set first thing in onCreate; reading it, or the getters below, before then throws
        // because it is lateinit.
        lateinit var instance: App

        val application: Application get() = instance

        val context: Context get() = instance

        /** 正在跳去其他 App (授权、验证)，回来时不当作重新打开 */
        var outsideJump = false
            private set

        fun setOutsideJump(jump: Boolean) {
            outsideJump = jump
        }

        // True when the debuggable flag bit is set in the installed application info.
        fun isDebug() = instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}

/**
 * 全局共享的 ViewModel
 */
class AppViewModel : BaseViewModel() {
    //充电状态
    val chargingLiveData = EventLiveData<Boolean>()
    //网页返回键
    val backPressed = MutableLiveData(false)
    //从提现页返回
    private val backFromWithdrawData = MutableLiveData<Boolean>()

    /**
     * Returns the mutable LiveData itself, so callers can both set and observe it.
     */
    fun getBackFromWithdrawData() = backFromWithdrawData
}

fun getAppViewModel(): AppViewModel = App.instance.appViewModel
