/*
 * Shows a new-user red-packet popup with a native feed ad, an HTML-formatted amount and a claim
 * button that can auto-claim after a countdown. onCreate copies the switches and countdown length
 * from the user data; onShow reveals the close button and starts the timer. callback receives 0
 * for skip and 1 for a manual or automatic claim, and onDismiss clears the timer so a later show
 * can create a new one.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garrilix.ad.msdk.bean.NativeFeedBean
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.ad.msdk.presenter.RewardXrhlSinglePresenter
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.common.app.App
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.walk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.ActivityUtils
import unnamed.SpHelper
import unnamed.VipUtils

@SuppressLint("ViewConstructor")
class KNewUserRedPacketDialog(
    private val activity: Activity,
    private val userDataBean: AppConfigBean.UserDataBean,
    private val callback: (Int) -> Unit
) :
        BaseCenterPopupView(activity) {
    private var adSwitch = false
    private var redPacketEnabled = false
    private var countdownSeconds = 0
    private var closeView: ImageView? = null
    private var countDownTimer: CountDownTimer? = null
    private var countDownTv: TextView? = null


    private fun onSkipClick(view: View) {
        callback.invoke(0)
        dismiss()
    }

    private fun updateButtonText() {
        var buttonText = ""
        if (adSwitch) {
            buttonText = buttonText.plus("观看视频广告领取")
        }
        // Example: ad switch on with 5 seconds gives the ad text plus the 5-second suffix; ad
        // switch off with 0 seconds gives an empty label, so the view is hidden.
        if (redPacketEnabled && countdownSeconds > 0) {
            buttonText = buttonText.plus("($countdownSeconds" + "秒后自动领取)")
        }
        countDownTv?.run {
            visibility = if (TextUtils.isEmpty(buttonText)) View.GONE else View.VISIBLE
            text = buttonText
        }
    }

    private fun onClaimClick(view: View) {
        // Stops the timer so it cannot send callback(1) a second time; this method does not
        // dismiss the popup.
        countDownTimer?.cancel()
        countDownTv?.run {
            var buttonText = ""
            if (adSwitch) {
                buttonText = buttonText.plus("观看视频广告领取奖励")
            }
            buttonText = buttonText.plus("(领取中...)")
            text = buttonText
        }
        callback.invoke(1)
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown() {
        // A non-null timer blocks a restart; the field is only reset in onDismiss, so even a
        // cancelled timer prevents a new countdown until dismissal.
        if (!ActivityUtils.isAlive(activity) || countDownTimer != null) {
            return
        }
        countDownTv?.visible()
        // The Long.MAX_VALUE duration makes the timer tick every second indefinitely, so
        // countdownSeconds, not the timer length, decides when to claim.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // CountDownTimer fires its first tick right at start, so a start value of 3 gives
                // 2, 1, then 0 about two seconds later, when it auto-claims and cancels; a start
                // value of 0 or less goes negative, matches neither branch and keeps ticking until
                // onDismiss cancels it.
                countdownSeconds--
                countDownTv?.visible()
                if (countdownSeconds == 0) {
                    countDownTv?.run {
                        text = (if (adSwitch) "观看视频广告领取" else "") +
                                "(自动领取中...)"
                    }
                    callback.invoke(1)
                    cancel()
                } else if (countdownSeconds >= 0) {
                    countDownTv?.run {
                        var buttonText = ""
                        if (adSwitch) {
                            buttonText = buttonText.plus("观看视频广告领取")
                        }
                        buttonText = buttonText.plus("(${countdownSeconds}秒后自动领取)")
                        text = buttonText
                    }
                }
            }

            override fun onFinish() {

            }
        }
        countDownTimer?.start()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_k
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        adSwitch = userDataBean.isNuser_ad_switch
        countdownSeconds = userDataBean.nuser_red_time
        redPacketEnabled = userDataBean.nuserRedSwitch == 1
        closeView = findViewById<ImageView>(R.id.closeTv)
        val watchVideo = findViewById<TextView>(R.id.watch_video)
        val coinTv = findViewById<TextView>(R.id.coin_tv)
        countDownTv = findViewById<TextView>(R.id.countDownTv)
        ADHelper.loadNativeFeed(
            activity, findViewById<FrameLayout>(R.id.sfl_ad),
            NativeFeedBean(false, "新人红包弹窗")
        )
        closeView?.setOnClickListener {
            onSkipClick(it)
        }
        watchVideo.setOnClickListener { onClaimClick(it) }

        if (userDataBean.money.isNotEmpty()) {
            coinTv.text = Html.fromHtml(userDataBean.money, Html.FROM_HTML_MODE_COMPACT)
        }
        watchVideo.animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim)
        SpHelper.put("KEY_SHOW_GUIDE", false)
        if (!VipUtils.isVip()) {
            RewardXrhlSinglePresenter.loadReward(activity)
        }

        updateButtonText()

    }

    override fun onShow() {
        super.onShow()

        if (App.instance.isAdOn()) {
            // After 3 seconds the close button is shown on the main thread, and only if the
            // activity is still alive, because the coroutine is not bound to the popup.
            GlobalScope.launch {
                delay(3000)
                withContext(Dispatchers.Main) {
                    if (ActivityUtils.isAlive(activity))
                        closeView?.visible()
                }
            }
        } else {
            closeView?.visible()
        }
        // The countdown starts on show rather than in onCreate, so it counts from when the popup
        // is visible.
        if (redPacketEnabled) {
            startCountDown()
        }
    }


    override fun onDismiss() {
        super.onDismiss()
        countDownTimer?.cancel()
        // Nulling the field lets startCountDown pass its guard and build a fresh timer if the
        // popup is shown again.
        countDownTimer = null
    }
}
