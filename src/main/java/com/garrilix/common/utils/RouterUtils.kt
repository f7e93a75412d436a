/*
 * Maps two known route strings to activity classes and starts the chosen one with an optional
 * bundle.
 */
package com.garrilix.common.utils

import android.content.Intent
import android.os.Bundle
import com.common.web.activity.ToolWebActivity
import com.garrilix.b_withdraw.activity.WithdrawRecordActivity
import com.garrilix.common.app.App

/**
 * 按路由路径打开页面
 */
object RouterUtils {

    fun navigate(path: String, bundle: Bundle? = null) {
        // Any other path returns here and starts nothing.
        val page = when (path) {
            "/b_walk_feed/NewWithDrawDataActivity" -> WithdrawRecordActivity::class.java
            "/b_walk_feed/AtmWithDrawActivity" -> ToolWebActivity::class.java
            else -> return
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when App.context is not an Activity.
        val intent = Intent(App.context, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Extras are copied into the intent only when a bundle is given.
        bundle?.let { intent.putExtras(it) }
        App.context.startActivity(intent)
    }
}
