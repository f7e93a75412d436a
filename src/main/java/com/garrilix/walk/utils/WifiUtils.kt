package com.garrilix.walk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.garrilix.common.app.App

@Suppress("DEPRECATION")
object WifiUtils {
    private val wifiManager get() = App.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /** The connected network's name, null when the system hides it. */
    fun ssid(): String? = wifiManager.connectionInfo?.ssid?.trim('"')?.takeIf { it != WifiManager.UNKNOWN_SSID.trim('<', '>') && it != WifiManager.UNKNOWN_SSID }

    fun scanResults(): List<ScanResult> = runCatching { wifiManager.startScan(); wifiManager.scanResults }.getOrNull().orEmpty()

    /** Keeps the network with its password, so that join() can use it. */
    fun save(name: String, password: String?): Int {
        val config = WifiConfiguration().apply {
            SSID = "\"$name\""
            if (password.isNullOrEmpty()) allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE) else preSharedKey = "\"$password\""
        }
        return wifiManager.addNetwork(config)
    }

    /** Asks the system to join the named network, saved before or as an open one. */
    fun join(name: String): Boolean {
        val id = wifiManager.configuredNetworks?.firstOrNull { it.SSID == "\"$name\"" }?.networkId ?: save(name, null)
        return id != -1 && wifiManager.enableNetwork(id, true) && wifiManager.reconnect()
    }
}

object NetworkUtils {
    fun isWifiConnected() = WifiUtils.isConnected(App.context)
}
