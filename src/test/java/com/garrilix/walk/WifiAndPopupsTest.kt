/*
 * Tests the WiFi page and several popups: the connection status and network list, the unlock,
 * password and connecting dialogs with retry, the speed and security tools, page-ad counting, and
 * the sign-in, new-user red packet and withdraw-success dialogs. Before each test, location
 * permissions are granted and two scan results are seeded. connect sets the active network's
 * transport, and for WiFi also sets the connected SSID. Popups are found as the topmost
 * BasePopupView, and main-thread timers are moved on with ShadowLooper.
 */
package com.garrilix.walk

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.provider.CalendarContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garrilix.common.app.App
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.DelayEvent
import com.garrilix.common.network.NetworkRequest
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.support.closeAll
import com.garrilix.support.host
import com.garrilix.support.launch
import com.garrilix.support.open
import com.garrilix.support.shownPopup
import com.garrilix.support.startServer
import com.garrilix.support.text
import com.garrilix.support.waitFor
import com.garrilix.walk.dialogk.KNewSignInTaskDialog
import com.garrilix.walk.dialogk.KNewTxSuccessDialog
import com.garrilix.walk.dialogk.KNewUserRedPacketDialog
import com.garrilix.walk.utils.SwitchConfig
import com.garrilix.walk.utils.WifiUtils
import com.garrilix.walk.wifixld.ui.dialog.ConnectingWifiDialog
import com.garrilix.walk.wifixld.ui.dialog.InputWifiPasswordDialog
import com.garrilix.walk.wifixld.ui.fragment.WifiConnectionFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.ConfirmPopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import unnamed.AdConfig
import unnamed.SpHelper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class WifiAndPopupsTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = startServer()
    private val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun scan() {
        // Location permissions are granted before the scan results are read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        fun network(name: String, capabilities: String, level: Int) = ScanResult().apply {
            SSID = name
            this.capabilities = capabilities
            this.level = level
        }
        // Cafe uses WPA at -70 dBm. Home uses WPA2 at -40 dBm.
        shadowOf(wifi).setScanResults(listOf(network("Cafe", "[WPA-PSK-TKIP]", -70), network("Home", "[WPA2-PSK-CCMP][ESS]", -40)))
    }

    @After
    fun stop() {
        closeAll()
        server.stop()
    }

    /**
     * Sets the SSID to Home only if none is set, then marks the active network with the given
     * transport.
     */
    private fun connect(transport: Int) {
        if (transport == NetworkCapabilities.TRANSPORT_WIFI && WifiUtils.ssid() == null) {
            shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        }
        val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun openPage(): View {
        val page = open(WifiConnectionFragment())
        // Waits until both tool rows are laid out.
        waitFor { page.requireView().findViewById<RecyclerView>(R.id.checkRecyclerView).childCount == 2 }
        return page.requireView()
    }

    private fun View.row(list: Int, position: Int) = findViewById<RecyclerView>(list).getChildAt(position)

    @Test
    fun pageShowsConnectionAndConnectedNetworkFirst() {
        connect(NetworkCapabilities.TRANSPORT_WIFI)
        val page = openPage()
        assertEquals("已连接WiFi", page.text(R.id.wifiStatusText))
        assertEquals("Home", page.row(R.id.wifiRecyclerView, 0).text(R.id.wifiItemName))
        assertEquals("已连接", page.row(R.id.wifiRecyclerView, 0).text(R.id.wifiItemBtn))
        assertEquals("Cafe", page.row(R.id.wifiRecyclerView, 1).text(R.id.wifiItemName))

        // The text is checked right after the post with no looper idle, so the page must get the
        // event on the posting thread.
        EventBus.getDefault().post(DelayEvent(42))
        assertEquals("网络延迟 42MS", page.text(R.id.detailText1))

        closeAll()
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        val cellular = openPage()
        assertEquals("移动网络", cellular.text(R.id.wifiStatusText))
        // A rescan with as many networks, one of them new, rebuilds the list.
        shadowOf(wifi).setScanResults(wifi.scanResults.map { ScanResult(it).apply { if (SSID == "Cafe") SSID = "Office" } })
        // initData is called directly to reload the list from the new scan.
        FragmentManager.findFragment<WifiConnectionFragment>(cellular).initData()
        ShadowLooper.idleMainLooper()
        assertEquals("Office", cellular.row(R.id.wifiRecyclerView, 0).text(R.id.wifiItemName))
    }

    @Test
    fun tappingNetworkUnlocksConnectsAndRetriesAfterFailure() {
        val page = openPage()
        val activity = (page.context as android.app.Activity)
        // Row 1 is Cafe here, since no WiFi is connected.
        page.row(R.id.wifiRecyclerView, 1).findViewById<View>(R.id.wifiItemBtn).performClick()
        val unlock = shownPopup(activity) as ConfirmPopupView
        // Cancelling the unlock popup leads to the password dialog.
        unlock.findViewById<View>(R.id.tv_cancel).performClick()
        val password = shownPopup(activity) as InputWifiPasswordDialog
        password.findViewById<EditText>(R.id.et_password).setText("12345678")
        password.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(shownPopup(activity) is ConnectingWifiDialog)
        // The network is saved with its SSID in quotes.
        assertEquals("\"Cafe\"", wifi.configuredNetworks.single().SSID)
        // Cellular is made active so that the first connection attempt fails.
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)

        // After TIMEOUT ms the connecting dialog gives up and shows the failure popup.
        ShadowLooper.idleMainLooper(ConnectingWifiDialog.TIMEOUT, TimeUnit.MILLISECONDS)
        val fail = shownPopup(activity) as ConfirmPopupView
        assertEquals("连接失败", fail.text(R.id.tv_title))
        // Confirming retries.
        fail.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(shownPopup(activity) is ConnectingWifiDialog)
        // With WiFi active, one STEP ms check succeeds, shows the toast and closes all popups.
        connect(NetworkCapabilities.TRANSPORT_WIFI)
        ShadowLooper.idleMainLooper(ConnectingWifiDialog.STEP, TimeUnit.MILLISECONDS)
        assertEquals("已连接 Cafe", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shownPopup(activity))
    }

    class Delays {
        val delays = mutableListOf<Int>()

        @Subscribe
        fun onEvent(event: DelayEvent) {
            delays += event.delay
        }
    }

    @Test
    fun toolsOpenAndSpeedTestPostsLatency() {
        connect(NetworkCapabilities.TRANSPORT_WIFI)
        val page = openPage()
        val from = shadowOf(page.context as android.app.Activity)
        val delays = Delays().also { EventBus.getDefault().register(it) }
        // Row 0 is the speed test. Its page is launched from the started intent.
        page.row(R.id.checkRecyclerView, 0).performClick()
        val speed = launch(BaseReplaceFragmentActivity::class.java, from.nextStartedActivity).window.decorView
        waitFor { delays.delays.isNotEmpty() }
        // The result text and the WiFi page's latency both use the delay that was posted.
        assertTrue(speed.text(R.id.tv_result).startsWith("延迟：${delays.delays[0]}MS\n下载速度："))
        assertEquals("网络延迟 ${delays.delays[0]}MS", page.text(R.id.detailText1))

        // A bad path makes the speed request fail. No second delay is posted.
        NetworkRequest.baseUrl += "refused/"
        page.row(R.id.checkRecyclerView, 0).performClick()
        val refused = launch(BaseReplaceFragmentActivity::class.java, from.nextStartedActivity).window.decorView
        waitFor { refused.text(R.id.tv_result) == "测速失败，请检查网络" }
        EventBus.getDefault().unregister(delays)
        assertEquals(1, delays.delays.size)

        page.row(R.id.checkRecyclerView, 1).performClick()
        val security = launch(BaseReplaceFragmentActivity::class.java, from.nextStartedActivity).window.decorView
        // Home uses WPA2 from the scan, which the security page reports as safe.
        assertEquals("网络：Home\n加密方式：WPA2\n结论：安全", security.text(R.id.tv_result))
    }

    @Test
    fun pageAdInModeTwoRecordsAndCounts() {
        // AdConfig.config is global, so the mode is restored in finally.
        AdConfig.config.wifi_ad_lwfcppl = 2
        try {
            openPage()
            // The first opening records one ad.
            waitFor { SpHelper.get("AD_COUNT_WIFI_PAGE_AD_KEY", 0) == 1 }
            closeAll()
            // With the count preset to 3, opening again leaves it at 3.
            SpHelper.put("AD_COUNT_WIFI_PAGE_AD_KEY", 3)
            openPage()
            ShadowLooper.idleMainLooper()
            assertEquals(3, SpHelper.get("AD_COUNT_WIFI_PAGE_AD_KEY", 0))
        } finally {
            AdConfig.config.wifi_ad_lwfcppl = 1
        }
    }

    @Test
    fun signInDialogMarksTodaySignsInAndSavesReminder() {
        val activity = host()
        // Seven days, with day n worth n × 100 gold and day 3 as today.
        val week = SignInDataHomeBean((1..7).map { SignInDataHomeBean.DailyGold(it, it * 100, is_today = it == 3) })
        val signed = mutableListOf<Int>()
        val dialog = KNewSignInTaskDialog(activity, week, { signed += it.day }, {})
        XPopup.Builder(activity).asCustom(dialog).show()
        ShadowLooper.idleMainLooper()
        val days = dialog.findViewById<RecyclerView>(R.id.signInRv)
        // Child 1 is day 2, before today. Child 6 is day 7, worth 7 × 100 = 700.
        assertEquals("已签", days.getChildAt(1).text(R.id.tv_day))
        assertEquals("今天", days.getChildAt(2).text(R.id.tv_day))
        assertEquals("大奖+700", days.getChildAt(6).text(R.id.tv_gold))

        // With calendar permissions granted, the reminder switch turns the setting on and inserts
        // a calendar event.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        dialog.findViewById<View>(R.id.reminder_sign_switch).performClick()
        assertTrue(SwitchConfig.isEnabled(activity))
        assertEquals(CalendarContract.Events.CONTENT_URI, shadowOf(app.contentResolver).insertStatements[0].uri)

        dialog.findViewById<View>(R.id.signInBtn).performClick()
        // Signing in reports today's day number, 3, and dismisses the dialog.
        assertEquals(listOf(3), signed)
        assertFalse(dialog.isShow())
    }

    @Test
    fun redPacketCountsDownAndClaims() {
        val claims = mutableListOf<Int>()
        val dialog = KNewUserRedPacketDialog(host(), AppConfigBean.UserDataBean("0.30元", true, 2, 1)) { claims += it }
        XPopup.Builder(dialog.context).asCustom(dialog).show()
        ShadowLooper.idleMainLooper()
        // The countdown starts at one second.
        assertEquals("观看视频广告领取(1秒后自动领取)", dialog.text(R.id.countDownTv))
        // After one second of fake time it claims by itself, passing 1 to the callback.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf(1), claims)
        assertEquals("观看视频广告领取(自动领取中...)", dialog.text(R.id.countDownTv))
    }

    @Test
    fun withdrawSuccessFirstPressTurnsReminderOnSecondCloses() {
        val activity = host()
        val closed = mutableListOf<Int>()
        val dialog = KNewTxSuccessDialog(activity, WithdrawResult("0.30", 2, true)) { closed += it }
        XPopup.Builder(activity).asCustom(dialog).show()
        val button = dialog.findViewById<TextView>(R.id.submitBtnTv)
        assertEquals("提醒我明日签到", button.text.toString())
        // The first press turns the reminder on and relabels the button, keeping the dialog open.
        button.performClick()
        assertTrue(SwitchConfig.isEnabled(activity))
        assertEquals("继续赚钱", button.text.toString())
        assertTrue(dialog.isShow())
        // The second press closes the dialog and reports 0.
        button.performClick()
        assertEquals(listOf(0), closed)
        assertFalse(dialog.isShow())
    }
}
