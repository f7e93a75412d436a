/*
 * Mobile data is read from the global setting and counts as on when the setting is absent; Wi-Fi
 * is judged from the active network's transports.
 */
package com.garrilix.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import com.garrilix.common.app.App

object NetworkUtils2 {

    /** 系统设置里的移动数据开关 */
    fun isMobileDataEnabled(): Boolean =
        Settings.Global.getInt(App.application.contentResolver, "mobile_data", 1) == 1

    /**
     * True only when there is an active network with a Wi-Fi transport; no network or no
     * capabilities gives false.
     */
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}
