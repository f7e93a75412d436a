/*
 * Shows a center popup announcing that account cancellation succeeded, built through
 * XPopup.Builder with a custom layout. Outside taps and back presses are disabled and the cancel
 * button is hidden, so the confirm button is the only way to close it.
 */
package com.garrilix.jxcd.ui.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.common.setting.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

/**
 * 用户注销成功弹窗
 */
@SuppressLint("ViewConstructor")
class LogOutSuccessDialog(
    context: FragmentActivity,
    private val confirmCallback: () -> Unit,
) : CenterPopupView(context) {
    override fun show(): BasePopupView {
        return XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(
                "注销成功",
                "",
                "",
                "",
                { onConfirm() },
                null,
                true,
                R.layout.dialog_log_out_success
            ).show()
    }

    /**
     * Dismisses this view before invoking the callback, so the callback runs after the close
     * request.
     */
    private fun onConfirm() {
        dismiss()
        confirmCallback.invoke()
    }
}
