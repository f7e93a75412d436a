/*
 * Defines the quiz module's centred popups on one shared layout. The base class's fill writes the
 * title, content and confirm text, and wires both buttons to dismiss the popup before running
 * their callback. Each subclass calls it from onCreate, where the layout's views exist. The
 * subclasses differ only in their texts and in what confirm does: continue after a withdrawal,
 * sign up for the time-limited event, or take lives, after a rewarded video when one is required.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.answer.R
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdListener

/**
 * 答题模块的居中弹窗：标题、内容、主按钮与取消
 */
@SuppressLint("ViewConstructor")
abstract class AnswerCenterDialog(activity: Activity) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_answer

    /**
     * Cancel runs nothing by default, so a dialog that passes no onCancel just closes.
     */
    protected fun fill(title: String, content: String, confirm: String, onConfirm: () -> Unit, onCancel: () -> Unit = {}) {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_confirm).apply {
            text = confirm
            setOnClickListener {
                dismiss()
                onConfirm()
            }
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            onCancel()
        }
    }
}

/** 提现结果 */
@SuppressLint("ViewConstructor")
class WithdrawAccountDialog(
    activity: Activity,
    private val money: String,
    private val title: String,
    private val tips: String,
    private val withdrawType: Int,
    private val onContinue: () -> Unit
) : AnswerCenterDialog(activity) {

    override fun onCreate() {
        val account = if (withdrawType == 2) "支付宝" else "微信"
        // An empty title falls back to 提现成功. Type 2 names 支付宝 and any other value 微信; for example,
        // money 0.3 with type 1 reads 0.3元已提现到微信, then the tips on a new line.
        fill(title.ifEmpty { "提现成功" }, "${money}元已提现到$account\n$tips", "继续答题", onContinue)
    }
}

/** 限时活动报名 */
@SuppressLint("ViewConstructor")
class LimitedActivityDialog(activity: Activity, private val listener: OnActionListener) : AnswerCenterDialog(activity) {

    interface OnActionListener {
        fun onSignUp()

        fun onClose()

        fun onShowRules()
    }

    override fun onCreate() {
        fill("限时活动", "报名参加答题闯关，完成即可提现", "立即报名", listener::onSignUp, listener::onClose)
        // Tapping the content opens the rules without closing the dialog.
        findViewById<TextView>(R.id.tv_content).setOnClickListener { listener.onShowRules() }
    }
}

/** 体力耗尽：看视频领体力 */
@SuppressLint("ViewConstructor")
class EnergyOverDialog(
    private val activity: Activity,
    private val isNeedLiveVideo: Int?,
    private val videoNum: Int?,
    private val onTakeLives: () -> Unit
) : AnswerCenterDialog(activity) {

    override fun onCreate() {
        // Only 1 requires the video; null or any other value offers the lives for free, and a null
        // count shows 0.
        val video = isNeedLiveVideo == 1
        fill("体力已用完", "每次可领${videoNum ?: 0}点体力", if (video) "看视频领体力" else "免费领体力", if (video) ::playVideo else onTakeLives)
    }

    /** 激励视频看完再领体力（钱包的激励视频位 1014） */
    private fun playVideo() {
        BestInterFullRewardAdPresenter.getInstance(activity).showAd(activity, 1014, object : AdListener {
            override fun onAdReady() {}

            override fun onAdShow() {}

            // Lives are taken only when the ad closes, so nothing is granted unless the video was
            // shown and closed.
            override fun onAdClose() = onTakeLives()
        })
    }
}
