package com.garrilix.walk.utils

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.garrilix.common.app.App
import com.garrilix.common.utils.NetworkUtils2

@Suppress("DEPRECATION")
object WifiUtils {
    private val wifiManager get() = App.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun isConnected(context: Context) = NetworkUtils2.isWifiConnected(context)

    /** The connected network's name, null when the system hides it. */
    fun ssid(): String? = wifiManager.connectionInfo?.ssid?.trim('"')?.takeIf { it != WifiManager.UNKNOWN_SSID.trim('<', '>') && it != WifiManager.UNKNOWN_SSID }

    /** The encryption a scan's capabilities name, null for an open network. */
    fun encryption(capabilities: String) = when {
        "SAE" in capabilities -> "WPA3"
        "RSN" in capabilities || "WPA2" in capabilities -> "WPA2"
        "WPA" in capabilities -> "WPA"
        "WEP" in capabilities -> "WEP"
        else -> null
    }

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
