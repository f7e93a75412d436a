package com.garrilix.common.bean

/** Networks of the last Wi-Fi scan. */
class WifiListBean(val data: List<ItemBean>) {
    data class ItemBean(val name: String, val isConnected: Boolean = false, val level: Int = 0, val secured: Boolean = true)
}

/** The page's network tools; type "wlcs" is the speed test, "aqjc" the security check. */
class CheckListBean(val data: List<ItemBean>) {
    data class ItemBean(val type: String, val name: String)
}
