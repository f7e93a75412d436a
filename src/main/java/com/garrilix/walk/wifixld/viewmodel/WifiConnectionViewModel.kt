/*
 * Holds the Wi-Fi page's two lists as LiveData. refresh() rebuilds both from a fresh scan and must
 * run on the main thread, since it sets value directly.
 */
package com.garrilix.walk.wifixld.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.CheckListBean
import com.garrilix.common.bean.WifiListBean
import com.garrilix.walk.utils.WifiUtils

class WifiConnectionViewModel : ViewModel() {
    val wifiListData = MutableLiveData<WifiListBean>()
    val checkListData = MutableLiveData<CheckListBean>()

    /** The scanned networks, strongest first, one row a name; the connected one is left to the page. */
    fun refresh() {
        val connected = WifiUtils.ssid()
        // Sorting before distinctBy keeps the strongest entry for each name: "Home" at -40 and -70
        // becomes one row at -40. Networks whose capabilities name no encryption are marked
        // unsecured.
        val networks = WifiUtils.scanResults()
            .filter { it.SSID.isNotEmpty() && it.SSID != connected }
            .sortedByDescending { it.level }
            .distinctBy { it.SSID }
            .map { WifiListBean.ItemBean(it.SSID, level = it.level, secured = WifiUtils.encryption(it.capabilities) != null) }
        wifiListData.value = WifiListBean(networks)
        checkListData.value = CheckListBean(listOf(CheckListBean.ItemBean("wlcs", "网络测速"), CheckListBean.ItemBean("aqjc", "安全检测")))
    }
}
