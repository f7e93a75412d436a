/*
 * Checks the app's launch path: the launch intent targets InnerSplashActivity, which shows the
 * tool home page. The withdraw helper, started from there, opens a singleTask activity. Handing
 * that intent back to the running activity as a new intent switches the visible page to the
 * wallet.
 */
package com.garrilix.walk

import android.content.pm.ActivityInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment
import com.garrilix.b_withdraw.helper.WithdrawHelper
import com.garrilix.common.app.App
import com.garrilix.mlll.ui.fragment.ToolHomeFragment
import com.garrilix.support.closeAll
import com.garrilix.support.launch
import com.garrilix.support.newIntent
import com.garrilix.support.startServer
import com.garrilix.walk.home.activity.InnerSplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    private val server = startServer()

    @After
    fun stop() {
        closeAll()
        server.stop()
    }

    /**
     * single fails unless exactly one fragment is not hidden.
     */
    private fun AppCompatActivity.shownPage() = supportFragmentManager.fragments.single { !it.isHidden }

    @Test
    fun opensOnFlowTabAndPositionTenOpensWallet() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(InnerSplashActivity::class.java.name, intent.component!!.className)
        val start = launch(InnerSplashActivity::class.java, intent)
        assertTrue(start.shownPage() is ToolHomeFragment)

        WithdrawHelper.getInstance().startWithdraw(start)
        val next = shadowOf(start).nextStartedActivity
        // singleTask is why the intent goes to the running activity through newIntent instead of
        // starting a second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(next.component!!, 0).launchMode)
        // Works because start was opened through launch, which keeps its controller.
        start.newIntent(next)
        assertTrue(start.shownPage() is UserWalletFragment)
    }
}
