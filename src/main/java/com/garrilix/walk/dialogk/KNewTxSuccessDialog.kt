/*
 * Shows a withdrawal-success popup with the paid amount, a pay-type icon, an optional bottom ad
 * and a submit button that can double as a calendar-reminder opt-in. The checked flag, loaded from
 * SwitchConfig in onCreate, decides both the first button label and what the first tap does. Every
 * closing path reports 0 through callback and then dismisses.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.App
import com.garrilix.common.bean.qcjb.BottomADParam
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.walk.R
import com.garrilix.walk.utils.SwitchConfig

@SuppressLint("ViewConstructor")
class KNewTxSuccessDialog(private val activity: Activity, private val dataBean: WithdrawResult, private val callback: (type: Int) -> Unit) : BaseCenterPopup(activity) {

    private var checked = false

    private fun onSubmitClick(button: TextView, view: View) {
        // First tap while the reminder is off and the result asks for it: saves the setting, marks
        // checked and relabels the button without closing, so the next tap takes the else branch.
        if (!checked && dataBean.isShowCalendarRemind) {//用户没有选中的时候加入日历提醒
            SwitchConfig().save(39321, activity, true)
            checked = true
            button.text = "继续赚钱"
        } else {
            callback.invoke(0)
            dismiss()
        }
    }

    private fun onCloseClick(view: View) {
        callback.invoke(0)
        dismiss()
    }

    private fun loadAd() {
        // No-ad users get no bottom ad and the container stays as laid out.
        if (App.instance.isNoAd()) {
            return
        }
        findViewById<FrameLayout>(R.id.adContainerFly)?.run {
            loadBottomAd(this, BottomADParam(true, "提现成功弹窗", ""))
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_tx_success_new_k
    }

    /**
     * onCreate reloads checked from SwitchConfig, so a value set before onCreate runs is replaced.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    override fun onCreate() {
        super.onCreate()
        loadAd()
        checked = SwitchConfig.isEnabled(activity)
        findViewById<ImageView>(R.id.topIv)?.run {
            // Pay type 2 picks one icon; every other value falls back to the other.
            if (dataBean.getPayType() == 2) {
                setImageResource(R.mipmap.tx_icon_zfb_blue)
            } else {
                setImageResource(R.mipmap.dialog_icon_wechat_top)
            }
        }
        findViewById<TextView>(R.id.titleTv)?.run {
            text = "提现已到账"
        }
        findViewById<TextView>(R.id.desTv)?.run {
            text = "详情可在提现明细中查看"
        }
        findViewById<TextView>(R.id.moneyTv)?.run {
            text = "+" + dataBean.getMoney()
        }
        //<editor-fold desc="提交按钮">
        findViewById<TextView>(R.id.submitBtnTv)?.run {
            text = if (!checked && dataBean.isShowCalendarRemind)
                "提醒我明日签到"
            else
                "继续赚钱"
            setOnClickListener {
                onSubmitClick(this, it)
            }
        }
        //</editor-fold>

        findViewById<ImageView>(R.id.close_btn)?.run {
            setOnClickListener { onCloseClick(it) }
        }
    }
}
