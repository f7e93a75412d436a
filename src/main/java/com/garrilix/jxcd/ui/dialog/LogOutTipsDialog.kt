/*
 * Shows a center confirmation popup that warns about an account cancellation request, using a
 * custom layout with both cancel and confirm buttons. Only confirming runs the caller's callback,
 * because the cancel listener is null. Unlike the success popup, it leaves the outside-tap and
 * back-press dismissal at the builder's defaults.
 */
package com.garrilix.jxcd.ui.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.common.setting.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

/**
 * 注销账号提示
 */
@SuppressLint("ViewConstructor")
class LogOutTipsDialog(
    context: FragmentActivity,
    private val confirmCallback: () -> Unit,
) : CenterPopupView(context) {
    override fun show(): BasePopupView {
        return XPopup.Builder(context)
            .asConfirm(
                "注销账号",
                "您正在操作账户注销申请，15天内您的账号将被注销成功。注销完成后，该设备无法再次注册使用App，账户内所有信息也将被一起清空，请您谨慎操作。",
                "",
                "",
                { onConfirm() },
                null,
                false,
                R.layout.dialog_log_out_tips
            ).show()
    }

    private fun onConfirm() {
        dismiss()
        confirmCallback.invoke()
    }
}
