/*
 * Checks the task dialog opened from the answer page against a local server: its rows, switching
 * tabs, claiming rewards and the sign-in flow. Each test opens the answer page lazily and waits
 * for a question to load. It then taps the task entry, takes the dialog as the topmost popup and
 * waits for its rows to be laid out. The server's JSON state is seeded before a page opens and
 * read afterwards to check what a click did.
 */
package com.garrilix.answer

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.support.closeAll
import com.garrilix.support.open
import com.garrilix.support.shownPopup
import com.garrilix.support.startServer
import com.garrilix.support.text
import com.garrilix.support.waitFor
import com.garrilix.walk.dialogk.KNewSignInTaskDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/**
 * The tall screen lets every row of these lists be laid out at once, which the childCount and
 * getChildAt checks rely on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class GameTaskDialogTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and startServer
     * points the app's base URL at it.
     */
    private val server = startServer()

    @After
    fun stop() {
        closeAll()
        server.stop()
    }

    /**
     * Lazy, so a test can seed server state before the page first loads, as the claiming test does
     * with "answered".
     */
    private val answerPage by lazy { open(AnswerIdiomNewFragment()).also { page -> waitFor { page.requireView().text(R.id.tv_question).isNotEmpty() } } }

    /**
     * Defaults to 3 rows, the first tab's count. The wait is needed because the list fills only
     * after the server answers.
     */
    private fun openTasks(rows: Int = 3): GameTaskDialog {
        answerPage.requireView().findViewById<View>(R.id.tv_task).performClick()
        // The cast throws if some other popup is on top.
        val dialog = shownPopup(answerPage.requireActivity()) as GameTaskDialog
        waitFor { dialog.list().childCount == rows }
        return dialog
    }

    private fun GameTaskDialog.list() = findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * The row index is a child index, so it matches the adapter position only while every row is
     * laid out.
     */
    private fun GameTaskDialog.button(row: Int) = list().getChildAt(row).findViewById<View>(R.id.stv_btn)

    @Test
    fun listsFirstTabAndSwitchingLoadsSecond() {
        val dialog = openTasks()
        assertEquals("每日签到", dialog.list().getChildAt(0).text(R.id.tv_title))
        assertEquals("去签到", dialog.list().getChildAt(0).text(R.id.stv_btn))
        dialog.findViewById<View>(R.id.tv_tab_2).performClick()
        // The second tab loads its own list of two rows, so the wait also checks the first title.
        waitFor { dialog.list().childCount == 2 && dialog.list().getChildAt(0).text(R.id.tv_title) == "累计答题3次" }
    }

    @Test
    fun claimingPaysTheRedAndClosesWhenNoneIsLeft() {
        // With two answers counted before the page loads, rows 1 and 2 of the first tab can be
        // claimed.
        server.state.addProperty("answered", 2)
        val dialog = openTasks()
        dialog.button(1).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "恭喜您领了0.05元" }
        assertEquals("已领取", dialog.list().getChildAt(1).text(R.id.stv_btn))
        // One claimable row is still left after the first claim, so the dialog stays open.
        assertTrue(dialog.isShow())
        // Advancing the fake clock one second lets delayed main-thread work from the first claim
        // run before the second click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        dialog.button(2).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "恭喜您领了0.10元" }
        // After the last claim no popup remains. The balance is 3.00 + 0.05 + 0.10 = 3.15.
        assertEquals(null, shownPopup(answerPage.requireActivity()))
        assertEquals("3.15", server.state.getAsJsonObject("wallet")["money"].asString)
    }

    @Test
    fun signInTaskOpensSignInDialogAndSigningInTurnsItsStatus() {
        openTasks().button(0).performClick()
        waitFor { shownPopup(answerPage.requireActivity()) is KNewSignInTaskDialog }
        val signIn = shownPopup(answerPage.requireActivity()) as KNewSignInTaskDialog
        // Idling lets the sign-in list lay out its day rows.
        ShadowLooper.idleMainLooper()
        // The third day is today's.
        assertEquals("今天", signIn.findViewById<RecyclerView>(R.id.signInRv).getChildAt(2).text(R.id.tv_day))
        signIn.findViewById<View>(R.id.signInBtn).performClick()
        // The server stores the last sign-in as an ISO date string, so it is compared with
        // LocalDate.now().toString().
        waitFor { server.state.getAsJsonObject("sign_in")["last"].asString == LocalDate.now().toString() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Reopening reloads the tasks, and the sign-in row's button text reflects the new status.
        val again = openTasks()
        waitFor { again.list().getChildAt(0).text(R.id.stv_btn) == "领取" }
    }
}
