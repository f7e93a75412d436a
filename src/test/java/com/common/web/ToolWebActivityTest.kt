/*
 * Robolectric tests for ToolWebActivity against a local test server. They cover the page's title,
 * URL and back button, the account-destruction and consent-withdrawal messages sent through its
 * JavaScript bridge, and download handling. Each test builds a fresh activity through the full
 * setup. The server is started per test instance and stopped after each test.
 */
package com.common.web

import android.content.Intent
import android.view.View
import com.common.setting.uitls.SettingUtil
import com.common.web.activity.ToolWebActivity
import com.common.web.databinding.ActivityToolWebBinding
import com.garrilix.common.webview.JsBridge
import com.garrilix.support.shownPopup
import com.garrilix.support.startServer
import com.garrilix.support.text
import com.garrilix.support.waitFor
import com.lxj.xpopup.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class ToolWebActivityTest {

    private val server = startServer()

    @After
    fun stop() = server.stop()

    /**
     * The extras the activity reads: the page URL, the title text, and whether to show the back
     * button, which defaults to false here.
     */
    private fun start(showBack: Boolean = false) = Robolectric.buildActivity(
        ToolWebActivity::class.java,
        Intent().putExtra("URL", "https://example.org/page").putExtra("TITLE", "帮助").putExtra("IS_SHOW_BACK", showBack)
    ).setup().get()

    private val ToolWebActivity.binding get() = mDatabind as ActivityToolWebBinding

    /**
     * The bridge is the object the activity registered with the WebView under the name "android",
     * so tests call postMessage directly, as page script would.
     */
    private fun ToolWebActivity.bridge() = shadowOf(binding.webView).getJavascriptInterface("android") as JsBridge

    @Test
    fun showsTitleLoadsUrlAndBackOnlyWhenAsked() {
        val page = start()
        assertEquals("帮助", page.binding.tvTitle.text.toString())
        assertEquals("https://example.org/page", shadowOf(page.binding.webView).lastLoadedUrl)
        // Without IS_SHOW_BACK set to true, the back icon is gone.
        assertEquals(View.GONE, page.binding.ivBack.visibility)
        assertEquals(View.VISIBLE, start(showBack = true).binding.ivBack.visibility)
    }

    @Test
    fun destroyAccountMessageAsksServerThenShowsSuccess() {
        val page = start()
        // A token is stored first, so the test can see it cleared at the end.
        SpHelper.putString("TOKEN", "t")
        page.bridge().postMessage("jumpToDestroyAccount")
        val tips = shownPopup(page)!!
        assertEquals("注销账号", tips.text(R.id.tv_title))
        tips.findViewById<View>(R.id.tv_confirm).performClick()
        // The server answers asynchronously, so the test waits for the second popup to show 注销成功
        // before checking the server's recorded state.
        waitFor { shownPopup(page)?.text(R.id.tv_title) == "注销成功" }
        assertTrue(server.state.getAsJsonObject("user")["destroyed"].asBoolean)

        // Confirming the success popup clears the token and finishes the page.
        shownPopup(page)!!.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("", SpHelper.getString("TOKEN", ""))
        assertTrue(page.isFinishing)
    }

    @Test
    fun recallAuthWithdrawsConsentAndCloses() {
        val page = start()
        SpHelper.put(SettingUtil.KEY_PRIVACY_AGREED, true)
        page.bridge().postMessage("recallAuth")
        // The read default is true, so the assertion passes only if false was actually stored.
        assertFalse(SpHelper.get(SettingUtil.KEY_PRIVACY_AGREED, true))
        assertTrue(page.isFinishing)
    }

    @Test
    fun downloadOpensBrowser() {
        val page = start()
        page.onDownloadStart("https://example.org/app.apk", "", "", "", 0)
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/app.apk", intent.dataString)
        // A null URL starts no activity.
        page.onDownloadStart(null, "", "", "", 0)
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
