/*
 * Exercises the wallet page against the local server: the balance and withdraw rules it lists,
 * each route by which a rule pays out, the energy and limited-activity dialogs, the answer page
 * feeding rule progress, and the back-from-withdraw event. Tests change the server's wallet JSON
 * before opening a page and read it afterwards to check money, records, bindings and lives. Rule
 * ids are 1-based and map to adapter position id - 1. expectPaidOut checks that a payout shows the
 * account dialog, lowers the server balance and updates the shown balance, in that order.
 */
package com.garrilix.answer

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garrilix.answer.databinding.FragmentUserWalletBinding
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawAccountDialog
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment
import com.garrilix.answer.widget.AnswerPartProgressView
import com.garrilix.b_withdraw.helper.WithdrawHelper
import com.garrilix.common.app.App
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.event.WithdrawBackEvent
import com.garrilix.support.closeAll
import com.garrilix.support.launch
import com.garrilix.support.open
import com.garrilix.support.shownPopup
import com.garrilix.support.startServer
import com.garrilix.support.text
import com.garrilix.support.waitFor
import com.garrilix.walk.auth.activity.MessageAuthActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import unnamed.SingletonHolder
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class WalletTest {

    /**
     * Typed as App so tests can reach app-level members.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = startServer()
    /**
     * A getter, so each use reads the server's current wallet object. addProperty on it changes
     * the server's state directly.
     */
    private val wallet get() = server.state.getAsJsonObject("wallet")
    /**
     * Rule id 1 is array index 0.
     */
    private fun rule(id: Int) = wallet.getAsJsonObject("level_withdraw").getAsJsonArray("rule_list")[id - 1].asJsonObject

    @After
    fun stop() {
        closeAll()
        server.stop()
    }

    private fun openWallet(): UserWalletFragment {
        val page = open(UserWalletFragment())
        // The wallet shows six rule rows once the server answers.
        waitFor { page.binding().recyclerView.childCount == 6 }
        return page
    }

    private fun UserWalletFragment.binding() = mDatabind as FragmentUserWalletBinding

    private fun UserWalletFragment.tapRule(id: Int) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and !!
        // turns that into a failure.
        val row = (binding().recyclerView as RecyclerView).findViewHolderForAdapterPosition(id - 1)!!.itemView
        row.findViewById<View>(R.id.stv_status_btn).performClick()
    }

    /**
     * The dialog appears first, then the server balance is checked. The on-screen balance may
     * refresh later, so it is waited for.
     */
    private fun UserWalletFragment.expectPaidOut(balance: String) {
        waitFor { shownPopup(requireActivity()) is WithdrawAccountDialog }
        assertEquals(balance, wallet["money"].asString)
        waitFor { binding().tvMoney.text.toString() == balance }
    }

    @Test
    fun showsBalanceAndRulesFromServer() {
        val page = openWallet()
        assertEquals("3.00", page.binding().tvMoney.text.toString())
        assertEquals("新人提现", page.binding().tvLevelTitle.text.toString())
        // Child 4 is rule 5, which asks for answers before it can be withdrawn.
        assertEquals("去答题", page.binding().recyclerView.getChildAt(4).text(R.id.stv_status_btn))
    }

    @Test
    fun ruleAboveBalanceIsRefused() {
        // The refusal happens without a request: the toast is read right after the click, and the
        // server balance stays at 3.00.
        openWallet().tapRule(6)
        assertEquals("账户余额不足\n无法提现", ShadowToast.getTextOfLatestToast())
        assertEquals("3.00", wallet["money"].asString)
    }

    @Test
    fun wechatBoundWithdrawsInTwoSteps() {
        // 3.00 - 0.50 = 2.50, and exactly one withdraw record is written.
        openWallet().apply { tapRule(1) }.expectPaidOut("2.50")
        assertEquals(1, server.state.getAsJsonArray("records").size())
    }

    @Test
    fun adFirstRuleWithdrawsAfterReward() {
        // Rules 2 and 3 each take 1.00: 3.00 - 1.00 = 2.00.
        openWallet().apply { tapRule(2) }.expectPaidOut("2.00")
    }

    @Test
    fun captchaRuleWithdrawsAfterValidation() {
        openWallet().apply { tapRule(3) }.expectPaidOut("2.00")
    }

    @Test
    fun phoneRuleFallsBackToSmsAndWithdrawsAfterVerification() {
        // A ready SIM and the phone-number permission make the one-click route possible. The test
        // expects the SMS activity to start anyway.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_READY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        val page = openWallet()
        page.tapRule(4)
        // nextStartedActivity removes the intent it returns, so it can be read only once.
        val intent = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(MessageAuthActivity::class.java.name, intent.component!!.className)

        // Launched through launch so that closeAll destroys it.
        val auth = launch(MessageAuthActivity::class.java, intent)
        auth.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        auth.findViewById<View>(R.id.tv_send_code).performClick()
        // The server keeps the code it sent under "sms_" plus the phone number.
        waitFor { server.state.getAsJsonObject("user").has("sms_13800000000") }
        // A wrong code first, to check that it is rejected before the real one is entered.
        auth.findViewById<EditText>(R.id.et_code).setText("0000")
        auth.findViewById<View>(R.id.tv_submit).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        auth.findViewById<EditText>(R.id.et_code).setText(server.state.getAsJsonObject("user")["sms_13800000000"].asString)
        auth.findViewById<View>(R.id.tv_submit).performClick()
        // The auth activity finishes once the code is accepted, and the wallet page then finishes
        // the payout.
        waitFor { auth.isFinishing }
        page.expectPaidOut("2.00")
    }

    @Test
    fun phoneRuleWithoutOneClickLoginOpensSmsAuth() {
        // With no SIM, the rule goes straight to SMS auth.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val page = openWallet()
        page.tapRule(4)
        assertEquals(MessageAuthActivity::class.java.name, shadowOf(page.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun nothingBoundBindsWechatOrAlipayThenWithdraws() {
        // With nothing bound, the first round binds WeChat.
        wallet.addProperty("bind_wx", false)
        openWallet().apply { tapRule(1) }.expectPaidOut("2.50")
        assertTrue(wallet["bind_wx"].asBoolean)

        // The first wallet page is destroyed, and bind_wx is reset so a binding is needed again.
        closeAll()
        wallet.addProperty("bind_wx", false)
        // Rule 1 now takes 0.20: 2.50 - 0.20 = 2.30. This round binds Alipay.
        rule(1).addProperty("money", "0.20")
        openWallet().apply { tapRule(1) }.expectPaidOut("2.30")
        assertTrue(wallet["bind_zfb"].asBoolean)
    }

    @Test
    fun noLivesShowsEnergyDialogAndTakingLivesRefreshes() {
        // With zero lives, rule 5 shows the energy dialog instead of withdrawing.
        wallet.addProperty("lives", 0)
        val page = openWallet()
        page.tapRule(5)
        val dialog = shownPopup(page.requireActivity()) as EnergyOverDialog
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "免费领能量成功" }
        // Taking energy sets lives to 5 and the day's video count to 2 on the server.
        assertEquals(5, wallet["lives"].asInt)
        assertEquals(2, wallet["video_day_num"].asInt)
    }

    @Test
    fun limitedActivitySignUpOpensAnswerPage() {
        // This flag makes rule 5 show the limited-activity dialog.
        wallet.addProperty("bmCgStatus", 1)
        val page = openWallet()
        page.tapRule(5)
        val dialog = shownPopup(page.requireActivity()) as LimitedActivityDialog
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // The answer page starts asynchronously after confirming, so the test waits for it.
        waitFor { shadowOf(page.requireActivity()).peekNextStartedActivity() != null }
        assertEquals(AnswerQYActivity::class.java.name, shadowOf(page.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun answerPageTellsWrongPickAndCountsTowardsRules() {
        val answer = open(AnswerIdiomNewFragment())
        val view = answer.requireView()
        waitFor { view.text(R.id.tv_question) == "画蛇添__" }
        // Draws the whole window once into a bitmap, as a real frame would.
        view.rootView.apply { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        view.findViewById<View>(R.id.tv_choice_2).performClick()
        waitFor { view.text(R.id.tv_result) == "回答错误，正确答案：足" }
        // A wrong pick costs one life, leaving 4 on the server.
        assertEquals(4, wallet["lives"].asInt)
        // After 1.5 s of fake time the page moves to the next question.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        waitFor { view.text(R.id.tv_question) == "守株待__" }
        view.findViewById<View>(R.id.tv_choice_2).performClick()
        waitFor { view.text(R.id.tv_result) == "回答正确" }
        // Lives are zeroed before the third question loads, so that pick is refused and the choice
        // stays enabled.
        wallet.addProperty("lives", 0)
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        waitFor { view.text(R.id.tv_question) == "亡羊补__" }
        view.findViewById<View>(R.id.tv_choice_3).performClick()
        waitFor { view.text(R.id.tv_result) == "体力不足" }
        assertTrue(view.findViewById<View>(R.id.tv_choice_3).isEnabled)
        // The progress view keeps counting down while out of lives: it drops by one per second.
        val left = view.findViewById<AnswerPartProgressView>(R.id.progress).progress
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(left - 1, view.findViewById<AnswerPartProgressView>(R.id.progress).progress)

        closeAll()
        // The answers given count towards rule 5, whose button now offers to withdraw.
        assertEquals("立即提现", openWallet().binding().recyclerView.getChildAt(4).text(R.id.stv_status_btn))
    }

    /**
     * Collects every WithdrawBackEvent posted while registered.
     */
    class BackEvents {
        val events = mutableListOf<WithdrawBackEvent>()

        @Subscribe
        fun onEvent(event: WithdrawBackEvent) {
            events += event
        }
    }

    @Test
    fun backFromWithdrawWithSwitchOnPostsEvent() {
        // The helper watches the app-wide view model of the App it was built under; each test has a new App.
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(WithdrawHelper, null)
        // Turns on the switch this test's name refers to and stores an earlier back-from-withdraw
        // day.
        SpHelper.put("KEY_SWITCH_57", true)
        SpHelper.putString("KEY_BACK_FROM_WITHDRAW", "2026-01-01")
        // A back event still held from before the helper exists reaches it as it is built.
        getAppViewModel().getBackFromWithdrawData().value = true
        val subscriber = BackEvents().also { EventBus.getDefault().register(it) }
        // A plain activity to start the withdraw from.
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        WithdrawHelper.getInstance().startWithdraw(from.get(), null, h5 = true, f_show_ad = true)
        // Across a full lifecycle that includes a pause and resume, exactly one
        // WithdrawBackEvent(true) must be posted.
        from.pause().resume().pause().stop().destroy()
        // Unregistered before asserting, so later posts from other tests cannot land in the list.
        EventBus.getDefault().unregister(subscriber)
        assertEquals(listOf(WithdrawBackEvent(true)), subscriber.events)
    }
}
