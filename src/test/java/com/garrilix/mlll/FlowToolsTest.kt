/*
 * Covers the data-usage tools: the home page's figures, list and package dialog, the background
 * usage counter, the lesson list, the battery check and the basic info page. Home figures come
 * from saved preference values and view model LiveData, and its list comes from the local server.
 * Pages are opened through open, and the activities they start are read from the shadow activity
 * instead of being launched.
 */
package com.garrilix.mlll

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.common.web.activity.ToolWebActivity
import com.garrilix.common.app.App
import com.garrilix.common.app.getAppViewModel
import com.garrilix.flow.helper.FlowHelper
import com.garrilix.mlll.databinding.FragmentToolHomeBinding
import com.garrilix.mlll.ui.fragment.ToolBasicInfoFragment
import com.garrilix.mlll.ui.fragment.ToolBatteryCheckFragment
import com.garrilix.mlll.ui.fragment.ToolBatteryCheckResultFragment
import com.garrilix.mlll.ui.fragment.ToolFlowLessonFragment
import com.garrilix.mlll.ui.fragment.ToolHomeFragment
import com.garrilix.mlll.ui.widget.KeyValueView
import com.garrilix.support.closeAll
import com.garrilix.support.open
import com.garrilix.support.startServer
import com.garrilix.support.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.SpHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlowToolsTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = startServer()

    @After
    fun stop() {
        closeAll()
        server.stop()
    }

    private fun ToolHomeFragment.binding() = mDatabind as FragmentToolHomeBinding

    @Test
    fun homeTextsFollowViewModelAndActionOpensPackageSet() {
        val home = open(ToolHomeFragment())
        // LiveData is set directly, and idling the main looper lets the binding observers update
        // the texts.
        home.mViewModel.todayFlowText.value = "1.50"
        home.mViewModel.progress.value = 42
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("今日已用 1.50MB", home.binding().tvTodayFlow.text.toString())
        assertTrue(home.binding().tvRentPercentage.text.toString().contains("42%"))

        home.binding().tvAction.performClick()
        // The action opens the package dialog as an AlertDialog.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    @Test
    fun homeShowsSavedFiguresAndServerList() {
        // With 100 MB in the plan and 25 used, 100 - 25 = 75 MB remain, which is 75%.
        SpHelper.putString("MONTH_FLOW", "100")
        SpHelper.putDouble("MONTH_USE_FLOW", 25.0)
        SpHelper.putDouble("TODAY_USE_FLOW", 5.0)
        val home = open(ToolHomeFragment())
        // The server gives three rows.
        waitFor { home.binding().rvList.childCount == 3 }
        assertEquals("本月已用 25.00MB", home.binding().tvMonthlyFlow.text.toString())
        assertEquals("剩余流量 75.00MB", home.binding().tvRentFlow.text.toString())
        assertTrue(home.binding().tvRentPercentage.text.toString().contains("75%"))

        home.binding().rvList.getChildAt(1).performClick()
        // Row 1 starts the basic info page. The started intent carries the fragment class name
        // under "fragment".
        assertEquals(ToolBasicInfoFragment::class.java.name, shadowOf(home.requireActivity()).nextStartedActivity.getStringExtra("fragment"))
    }

    @Test
    fun homeListErrorShowsToast() {
        // Without home_info the server request fails, and the page shows a toast.
        server.state.remove("home_info")
        open(ToolHomeFragment())
        waitFor { ShadowToast.getTextOfLatestToast() == "暂无数据" }
    }

    @Test
    fun packageSetRefusesEmptyAndSavesEntry() {
        val home = open(ToolHomeFragment())
        home.binding().tvAction.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // With both fields empty, the dialog refuses and stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("请输入正确的套餐流量和起始日", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.et_month_flow)!!.setText("2048")
        // A start day that is not a number saves nothing.
        dialog.findViewById<EditText>(R.id.et_start_day)!!.setText("abc")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("", SpHelper.getString("MONTH_FLOW", ""))

        // Valid input saves the plan size and start day, then dismisses the dialog.
        dialog.findViewById<EditText>(R.id.et_start_day)!!.setText("1")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("2048", SpHelper.getString("MONTH_FLOW", ""))
        assertEquals("1", SpHelper.getString("MONTH_FLOW_START", ""))
        assertTrue(!dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idle()
        // No month use is saved here, so 2048 - 0 = 2048.00 MB remain.
        assertEquals("剩余流量 2048.00MB", home.binding().tvRentFlow.text.toString())
    }

    @Test
    fun flowTickAddsToBothTotalsAndStopsWhenMobileDataOff() {
        SpHelper.putString("MONTH_FLOW", "1000")
        SpHelper.putDouble("MONTH_USE_FLOW", 500.0)
        // The test never idles the main looper, so these totals can change only through work on
        // another thread in real time.
        FlowHelper.getInstance().calculateAddFlow()
        Thread.sleep(5_000)
        FlowHelper.getInstance().stopCalculating()
        FlowHelper.getInstance().calculateAddFlow()
        // 10.6 s in, with one stop and restart, the month total must still be 500.
        Thread.sleep(5_600)
        assertEquals(500.0, SpHelper.getDouble("MONTH_USE_FLOW", 0.0), 0.0)
        // By 15.6 s ticks have landed. Today's total is between 10 and 31 and equals what the
        // month total gained, so each tick adds the same amount to both.
        Thread.sleep(5_000)
        val month = SpHelper.getDouble("MONTH_USE_FLOW", 0.0)
        val today = SpHelper.getDouble("TODAY_USE_FLOW", 0.0)
        assertTrue(today > 10.0 && today < 31.0)
        assertEquals(month - 500.0, today, 0.0001)

        // With mobile data off, another 10.2 s adds nothing.
        Settings.Global.putInt(app.contentResolver, "mobile_data", 0)
        Thread.sleep(10_200)
        assertEquals(month, SpHelper.getDouble("MONTH_USE_FLOW", 0.0), 0.0)
        Settings.Global.putInt(app.contentResolver, "mobile_data", 1)
    }

    @Test
    fun lessonTapOpensWebPageOfItsType() {
        val lessons = open(ToolFlowLessonFragment())
        // The fragment's root view is the list itself, holding four lessons.
        val list = lessons.requireView() as androidx.recyclerview.widget.RecyclerView
        assertEquals(4, list.childCount)
        list.getChildAt(1).performClick()
        val intent = shadowOf(lessons.requireActivity()).nextStartedActivity
        assertEquals(ToolWebActivity::class.java.name, intent.component!!.className)
        // Row 1 opens the web page whose URL ends in type=2.
        assertTrue(intent.getStringExtra("URL")!!.endsWith("type=2"))
    }

    @Test
    fun batteryCheckRunsToFullAndOpensResult() {
        val check = open(ToolBatteryCheckFragment())
        val activity = check.requireActivity()
        // Sixty seconds of fake time run the check to 100%. It then finishes its activity and
        // starts the result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("100%", check.mDatabind.tvProgress.text.toString())
        assertTrue(activity.isFinishing)
        assertEquals(ToolBatteryCheckResultFragment::class.java.name, shadowOf(activity).nextStartedActivity.getStringExtra("fragment"))
    }

    @Test
    fun basicInfoShowsSystemVoltageAndCharging() {
        // A sticky broadcast, so the page reads it when it opens: 4200 mV shows as 4.2V, and
        // status charging shows as charging.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        val info = open(ToolBasicInfoFragment())
        // A KeyValueView holds its value text in its second child.
        fun value(view: KeyValueView) = (view.getChildAt(1) as TextView).text.toString()
        assertEquals("4.2V", value(info.mDatabind.kvVoltage))
        assertEquals("充电中", value(info.mDatabind.kvChargeWay))

        // Disconnecting power sets the app view model's charging value to false, and the page
        // follows it.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, getAppViewModel().chargingLiveData.value)
        assertEquals("未充电", value(info.mDatabind.kvChargeWay))
    }
}
