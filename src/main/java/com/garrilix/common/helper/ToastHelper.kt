/*
 * Shows short toasts from anywhere through the app-wide context.
 */
package com.garrilix.common.helper

import android.widget.Toast
import com.garrilix.common.app.App

object ToastHelper {

    fun showToast(msg: String?) {
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show()
    }
}
