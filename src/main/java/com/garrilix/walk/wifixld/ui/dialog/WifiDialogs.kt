/*
 * XPopup dialogs for joining a network. They offer an unlock-or-password choice, take a password
 * and save the network, ask the system to join and poll for the result, and show a failure dialog
 * with a retry. Each show() returns quietly for a null activity, and callers chain the steps
 * through the callbacks.
 */
package com.garrilix.walk.wifixld.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.garrilix.common.helper.ToastHelper
import com.garrilix.walk.R
import com.garrilix.walk.utils.WifiUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * The false argument keeps the cancel button shown. onCancel defaults to doing nothing, as in the
 * failure dialog.
 */
private fun confirm(activity: Activity, title: String, content: String, cancel: String, ok: String, onOk: () -> Unit, onCancel: () -> Unit = {}) {
    XPopup.Builder(activity).asConfirm(title, content, cancel, ok, onOk, onCancel, false, R.layout.dialog_answer).show()
}

/** Offers the free unlock or typing the password. */
object UnlockWifiDialog {
    fun show(activity: Activity?, onUnlock: () -> Unit, onPassword: () -> Unit) {
        activity ?: return
        // The confirm button runs onUnlock; the cancel button runs onPassword.
        confirm(activity, "连接WiFi", "免费解锁后即可连接", "输入密码连接", "免费解锁", onUnlock, onPassword)
    }
}

/** Takes the network's password and saves the network with it before connecting. */
@SuppressLint("ViewConstructor")
class InputWifiPasswordDialog(activity: Activity, private val name: String, private val onConnect: () -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_wifi_password

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_title).text = name
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            // A password under 8 characters is refused with a toast, and the dialog stays open.
            if (password.length < 8) {
                ToastHelper.showToast("密码至少8位")
                return@setOnClickListener
            }
            // The network is added with its password before onConnect, so a later join finds it
            // among the configured networks. The returned id is not checked.
            WifiUtils.save(name, password)
            dismiss()
            onConnect()
        }
    }

    companion object {
        fun show(activity: Activity?, name: String, onConnect: () -> Unit) {
            activity ?: return
            XPopup.Builder(activity).asCustom(InputWifiPasswordDialog(activity, name, onConnect)).show()
        }
    }
}

/** Asks the system to join the network and waits for it; on timeout it reports the failure. */
@SuppressLint("ViewConstructor")
class ConnectingWifiDialog(activity: Activity, private val name: String, private val onFail: () -> Unit) : CenterPopupView(activity) {
    /**
     * Main-looper handler: every poll runs on the UI thread, where dismiss and toasts are allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var waited = 0L

    override fun getImplLayoutId() = R.layout.dialog_answer

    /**
     * Each pass adds STEP to waited. Success needs Wi-Fi connected and the current SSID equal to
     * name. With STEP 500 and TIMEOUT 15000, the 30th pass reaches the limit and reports failure.
     */
    private val check: Runnable = Runnable {
        waited += STEP
        when {
            WifiUtils.isConnected(context) && WifiUtils.ssid() == name -> {
                dismiss()
                ToastHelper.showToast("已连接 $name")
            }
            waited >= TIMEOUT -> {
                dismiss()
                onFail()
            }
            else -> handler.postDelayed(check, STEP)
        }
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_title).text = "正在连接 $name"
        findViewById<TextView>(R.id.tv_content).text = "请稍候…"
        // The confirm button is relabeled as cancel and only closes the dialog; the cancel button
        // is hidden.
        findViewById<TextView>(R.id.tv_confirm).apply {
            text = getContext().getString(R.string.cancel)
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_cancel).visibility = GONE
    }

    override fun onShow() {
        // The first poll runs one STEP after showing. If the join request fails, dismiss and
        // onFail are posted to the main looper instead.
        if (WifiUtils.join(name)) handler.postDelayed(check, STEP) else handler.post { dismiss(); onFail() }
    }

    /**
     * Drops any queued poll, so none runs after the dialog closes, whichever way it closed.
     */
    override fun onDismiss() = handler.removeCallbacksAndMessages(null)

    companion object {
        const val STEP = 500L
        const val TIMEOUT = 15_000L

        fun show(activity: Activity?, name: String, onFail: () -> Unit) {
            activity ?: return
            // Touches outside do not close it; only the button or an outcome does.
            XPopup.Builder(activity).dismissOnTouchOutside(false).asCustom(ConnectingWifiDialog(activity, name, onFail)).show()
        }
    }
}

/**
 * Retry runs on confirm; cancel only closes.
 */
object ConnectWifiFailDialog {
    fun show(activity: Activity?, onRetry: () -> Unit) {
        activity ?: return
        confirm(activity, "连接失败", "请检查密码或靠近路由器后重试", "取消", "重试", onRetry)
    }
}
