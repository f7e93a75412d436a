/*
 * Shows a centered sign-in popup that lists daily gold rewards in a grid, marks today's entry, and
 * lets the user sign in, close, or toggle a reminder switch. onCreate wires the views and scans
 * the reward list once to store today's entry in todayGold, which the sign-in click reads later.
 * Sign-in and close both report through the constructor callbacks before dismissing, and the
 * reminder switch reads and writes its state through SwitchConfig.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.common.app.App
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.walk.R
import com.garrilix.walk.home.adapter.SignInTaskNewAdapter
import com.garrilix.walk.utils.SwitchConfig
import com.garrilix.walk.widget.SmallTrackSwitch
import unnamed.TrackManager

@SuppressLint("ViewConstructor")
class KNewSignInTaskDialog(
    private val activity: Activity,
    private val signInData: SignInDataHomeBean,
    private val signInCallback: (dailyGold: SignInDataHomeBean.DailyGold) -> Unit,
    private val closeCallback: () -> Unit
) : BaseCenterPopupView(activity) {

    /**
     * Set in onCreate to the entry whose is_today() is true; it stays null when none matches,
     * which makes the sign-in button do nothing and selects the plain button image.
     */
    private var todayGold: SignInDataHomeBean.DailyGold? = null
    private val itemAdapter by lazy { SignInTaskNewAdapter() }

    private fun onSignInClick(view: View) {
        // Acts only when a today entry exists and still reports is_today(); the click is tracked,
        // the entry is handed to signInCallback, then the popup closes.
        todayGold?.run {
            if (is_today()) {
                TrackManager.getInstance().track(activity, "homepage_sign_click")
                signInCallback.invoke(this)
                dismiss()
            }
        }
    }

    private fun onReminderChecked(trackSwitch: SmallTrackSwitch, ignore: CompoundButton?, checked: Boolean) {
        // Returns when the switch already matches the stored setting, so only a real change is
        // tracked and saved.
        if (checked == SwitchConfig.isEnabled(activity)) {
            return
        }
        if (checked) {
            TrackManager.getInstance().track(App.instance, "homepg_signbegin_click")
        }
        SwitchConfig().save(39321, activity, checked)
        trackSwitch.isChecked = !checked
    }

    private fun onCloseClick(view: View) {
        closeCallback.invoke()
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_sign_in_task_k
    }

    override fun onCreate() {
        super.onCreate()
        val smallTrackSwitch = findViewById<SmallTrackSwitch>(R.id.reminder_sign_switch)
        smallTrackSwitch?.run {
            showText = false
            isChecked = SwitchConfig.isEnabled(activity)
            setOnCheckedChangeListener { ignore, checked -> onReminderChecked(this, ignore, checked) }
        }
        val signInRv = findViewById<RecyclerView>(R.id.signInRv)
        signInRv?.run {
            addItemDecoration(GridSpacingItemDecoration(4, DensityUtils.dp2px(4), DensityUtils.dp2px(10), false))
            adapter = itemAdapter
        }
        if (signInData.daily_gold.isNotEmpty()) {
            // If several entries report is_today(), the last one wins for both today and
            // todayGold; if none do, today stays 0.
            var today = 0
            signInData.daily_gold.forEach {
                if (it.is_today()) {
                    today = it.day
                    todayGold = it
                }
            }
            // A second pass is needed because today's day number is only known after the full
            // scan.
            signInData.daily_gold.forEach { it.setToday(today) }
            // Only the final entry gets item type 1, e.g. index 6 of seven entries; the list is
            // non-empty here, so the index is at least 0.
            signInData.daily_gold[signInData.daily_gold.size - 1].setItemType(1)
            itemAdapter.setData(signInData.daily_gold)
        }
        //<editor-fold desc="关闭">
        findViewById<ImageView>(R.id.closeIv)?.run {
            setOnClickListener { onCloseClick(it) }
        }
        //</editor-fold>

        //<editor-fold desc="签到按钮">
        findViewById<ImageView>(R.id.signInBtn)?.run {
            animation = AnimationUtils.loadAnimation(activity,
                    R.anim.dialog_double_btn_anim)
            // A missing todayGold counts as 0, so the ad-variant image is used only when today's
            // jlsp_num is positive.
            if ((todayGold?.jlsp_num ?: 0) > 0) {
                setImageResource(R.mipmap.sign_in_dialog_pic_btn_ad)
            } else {
                setImageResource(R.mipmap.sign_in_dialog_pic_btn)
            }
            setOnClickListener { onSignInClick(it) }
        }
        //</editor-fold>
    }
}
