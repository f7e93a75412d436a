/*
 * Two Wi-Fi tool pages share one layout. The speed test times a ping request and a download
 * request against the app's server, shows latency and MB/s, and broadcasts the latency as a
 * DelayEvent. The security check reads the connected network's encryption from a fresh scan. The
 * speed test runs on IO within the view's lifecycle scope.
 */
package com.garrilix.walk.wifixld.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.garrilix.common.event.DelayEvent
import com.garrilix.common.network.NetworkRequest
import com.garrilix.walk.R
import com.garrilix.walk.utils.WifiUtils
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

/** 网络测速：round trip and download from the app's server. */
class TestSpeedFragment : Fragment(R.layout.fragment_wifi_tool) {

    /** The time a request took (ns) and the bytes that came back; throws when the server refuses it. */
    private fun fetch(path: String, size: Int = 0): Pair<Long, Int> {
        // The wanted size goes to the server as a form field; a ping sends 0.
        val body = FormBody.Builder().add("size", size.toString()).build()
        val start = System.nanoTime()
        // The measured time covers the call and reading the whole body, since bytes() runs inside
        // use before the clock stops.
        val (ok, bytes) = client.newCall(Request.Builder().url(NetworkRequest.baseUrl + path).post(body).build()).execute()
            .use { it.isSuccessful to it.body!!.bytes() }
        val time = System.nanoTime() - start
        // Throws IllegalStateException unless HTTP succeeded and the JSON code is 0. A body that
        // is not a JSON object throws from the parser, so both cases end in the same failure path.
        check(ok && JsonParser.parseString(String(bytes)).asJsonObject["code"].asInt == 0) { "refused" }
        return time to bytes.size
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_title).text = "网络测速"
        val result = view.findViewById<TextView>(R.id.tv_result)
        result.text = "测速中…"
        viewLifecycleOwner.lifecycleScope.launch {
            // Ping, then download, run one after another on IO. Any exception from either makes
            // measured null.
            val measured = withContext(Dispatchers.IO) {
                runCatching { fetch("wifi/ping") to fetch("wifi/download", DOWNLOAD_BYTES) }.getOrNull()
            }
            if (measured == null) {
                result.text = "测速失败，请检查网络"
                return@launch
            }
            // Nanoseconds become whole milliseconds, truncated: 45_300_000 ns gives 45.
            val latency = (measured.first.first / 1_000_000).toInt()
            val (time, bytes) = measured.second
            // Uses the bytes actually received: 1,048,576 bytes in 500,000,000 ns is 1 MiB / 0.5 s
            // = 2.00.
            val speed = bytes / 1024.0 / 1024.0 / (time / 1e9)
            result.text = "延迟：${latency}MS\n下载速度：${"%.2f".format(speed)}MB/s"
            EventBus.getDefault().post(DelayEvent(latency))
        }
    }

    companion object {
        const val DOWNLOAD_BYTES = 1 shl 20
        /**
         * One client shared by every instance.
         */
        private val client = OkHttpClient()
    }
}

/** 安全检测：the connected network's encryption, as the system's scan reports it. */
class ToolWIfiSecurityCheckFragment : Fragment(R.layout.fragment_wifi_tool) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_title).text = "安全检测"
        val ssid = WifiUtils.ssid()
        // When not connected, or when no SSID is readable, the page shows 未连接WiFi without
        // scanning.
        view.findViewById<TextView>(R.id.tv_result).text = if (!WifiUtils.isConnected(requireContext()) || ssid == null) {
            "未连接WiFi"
        } else {
            // The scan entry is matched by name. Capabilities "[WPA2-PSK-CCMP][ESS]" give WPA2 and
            // 安全. "[ESS]" gives no encryption, mapped to 无加密 and judged 开放网络. No matching entry
            // gives 未知.
            val capabilities = WifiUtils.scanResults().firstOrNull { it.SSID == ssid }?.capabilities
            val (encryption, verdict) = when (val found = capabilities?.let { WifiUtils.encryption(it) ?: "无加密" }) {
                null -> "未知" to "无法读取加密方式"
                "WPA3", "WPA2" -> found to "安全"
                "WPA", "WEP" -> found to "加密较弱，有风险"
                else -> found to "开放网络，不安全"
            }
            "网络：$ssid\n加密方式：$encryption\n结论：$verdict"
        }
    }
}
