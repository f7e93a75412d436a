package com.garrilix.support

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garrilix.common.network.NetworkRequest
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.AppServer

/** Starts the server stand-in on a free port and points the app at it. */
fun startServer(): AppServer = AppServer().also {
    NetworkRequest.baseUrl = "http://127.0.0.1:${it.start()}/"
}

/** Runs the main looper until the condition holds (answers come from other threads). */
fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    assertTrue("condition not met in time", false)
}

private val opened = mutableListOf<ActivityController<*>>()

/** Starts an activity for a test; closeAll() destroys it, so its pages leave EventBus. */
fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): A =
    Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

/** Hands a later start to the running activity, as Android does for a singleTask activity. */
fun Activity.newIntent(intent: Intent) = opened.first { it.get() === this }.newIntent(intent)

fun closeAll() {
    opened.forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
}

fun host(): AppCompatActivity = launch(AppCompatActivity::class.java)

/** Opens the fragment the way the program does, through BaseReplaceFragmentActivity.start. */
fun <F : Fragment> open(fragment: F): F {
    val from = host()
    BaseReplaceFragmentActivity.start(fragment, from)
    val page = launch(BaseReplaceFragmentActivity::class.java, shadowOf(from).nextStartedActivity)
    shadowOf(Looper.getMainLooper()).idle()
    @Suppress("UNCHECKED_CAST")
    return page.supportFragmentManager.fragments.first() as F
}

/** The popup shown last over the activity's window. */
fun shownPopup(activity: Activity): BasePopupView? {
    val decor = activity.window.decorView as ViewGroup
    return (decor.childCount - 1 downTo 0).map { decor.getChildAt(it) }.firstOrNull { it is BasePopupView } as BasePopupView?
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
