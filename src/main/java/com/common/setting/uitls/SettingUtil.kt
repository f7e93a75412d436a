/*
 * Offers two account actions that end the session. Destroying the account goes through a warning
 * dialog, then a server request, then a success dialog whose action wipes local storage and
 * relaunches the app in a fresh task. Withdrawing privacy consent stores the consent key as false
 * and closes the app's activities.
 */
package com.common.setting.uitls

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.network.NetworkRequest
import com.garrilix.common.network.post
import com.garrilix.common.network.Status
import com.garrilix.jxcd.ui.dialog.LogOutSuccessDialog
import com.garrilix.jxcd.ui.dialog.LogOutTipsDialog
import com.google.gson.JsonElement
import unnamed.SpHelper

/**
 * 账号设置：注销账号、撤回隐私授权
 */
object SettingUtil {

    /** 隐私政策同意状态 */
    const val KEY_PRIVACY_AGREED = "KEY_PRIVACY_AGREED"

    fun jumpToDestroyAccount(activity: FragmentActivity) {
        LogOutTipsDialog(activity) {
            NetworkRequest.request(activity).post<JsonElement>("user/destroy_account") {
                // Any status other than ERROR counts as done, so the success dialog and the
                // restart appear only then; on ERROR nothing is shown here.
                if (it.status != Status.ERROR) LogOutSuccessDialog(activity) { restart(activity) }.show()
            }
        }.show()
    }

    /** 清除本地用户数据，回到程序的起始页 */
    private fun restart(activity: FragmentActivity) {
        SpHelper.clear()
        // With NEW_TASK and CLEAR_TASK, the launch activity starts alone in a new task; when the
        // package has no launch intent, this step is skipped and the app only closes.
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        activity.finishAffinity()
    }

    fun recallAuth(activity: FragmentActivity) {
        // Stores consent as not given, then closes this activity and those below it in its task;
        // nothing is relaunched.
        SpHelper.put(KEY_PRIVACY_AGREED, false)
        activity.finishAffinity()
    }
}
