/*
 * Shows the user's wallet balance and a list of withdraw rules, and runs the multi-step withdraw
 * flow when a rule's status button is tapped. A tap either sends the user to an answer page to
 * earn, or runs this chain: balance check, WeChat or Alipay binding, optional phone verification,
 * a first-stage withdraw request, an optional reward ad, an optional captcha, a second-stage
 * withdraw request, and finally a result dialog. The chain is split across ViewModel LiveData
 * observers in createObserver, EventBus subscribers and the Alipay bind callbacks. Each step reads
 * shared fields: selectedRule, selectedPosition, withdrawType, withdrawResult and isWithdrawing.
 * Setting needRefresh makes onResume reload the wallet once when the user comes back.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.web.activity.ToolWebActivity
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.FragmentUserWalletBinding
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.adapter.WithdrawTaskAdapter
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawAccountDialog
import com.garrilix.answer.mvvm.viewmodel.UserWalletViewModel
import com.garrilix.b_withdraw.helper.WithdrawHelper
import com.garrilix.common.app.App
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.event.EventPosition
import com.garrilix.common.event.RewardVideoEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.RequestCallback
import com.garrilix.common.network.Status
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.PhoneUtils
import com.garrilix.common.utils.RouterUtils
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdRequestBuilder
import unnamed.AlipayBindHelper
import unnamed.AlipayBindListener
import unnamed.LayoutPaddingUtils
import unnamed.LogUtil
import unnamed.RewardAdListener
import unnamed.StatusBarUtils
import unnamed.YiDunAuthHelper
import unnamed.setOnSingleClickListener

/**
 * Desc:用户钱包界面
 */
class UserWalletFragment :
    BaseVmDbFragment<UserWalletViewModel, FragmentUserWalletBinding>(), RequestCallback,
    AlipayBindListener {

    /**
     * 是否需要刷新
     */
    private var needRefresh = false

    /**
     * 体力耗尽弹窗
     */
    private var energyOverDialog: BasePopupView? = null

    /**
     * 支付宝绑定
     */
    private var dialogHelper: AlipayBindHelper? = null

    /**
     * 选择的规则
     */
    private var selectedRule: AnswerWithdrawBean.Result.Rule_list? = null

    /**
     * 数据结果
     */
    private var withdrawResult: AnswerWithdrawBean.Result? = null

    /**
     * 激励插屏广告
     */
    private var rewardAdPresenter: BestInterFullRewardAdPresenter? = null

    /**
     * 限时活动弹窗
     */
    private var limitedActivityDialog: BasePopupView? = null

    /**
     * 是否在提现中
     */
    private var isWithdrawing = false

    /**
     * 提现 adapter
     */
    private val withdrawTaskAdapter: WithdrawTaskAdapter by lazy { WithdrawTaskAdapter() }

    /**
     * 动态列表选中
     */
    private var selectedPosition = -1

    /**
     * 提现类型
     */
    private var withdrawType = -1

    // 易盾验证监听
    private var captchaListener: CaptchaListener? = null

    /**
     * Shows the withdraw result dialog across the full screen width. The dialog's callback sets
     * needRefresh and opens the answer page, so the wallet reloads when the user returns from it.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showWithdrawAccountDialog(money: String, title: String, tips: String) {
        // Leaving early here keeps the activity!! below from throwing while the fragment is
        // detached.
        if (activity == null) {
            return
        }

        val dialog = createPopupBuilder()
        dialog.popupWidth(DensityUtils.getScreenWidth(context))
        val dialogView = WithdrawAccountDialog(
            activity!!, money, title, tips, withdrawType
        ) {
            needRefresh = true
            openWithdrawPage()
        }
        dialog.asCustom(dialogView)
        dialogView.show()
    }

    // 提现请求逻辑
    private fun requestWithdraw(checkCaptcha: Boolean = false) {
        // When the caller asks for a captcha check and the rule requires one, the captcha is shown
        // instead of the request. A passed captcha comes back through captchaVerifyResult, which
        // calls this again with false.
        if (checkCaptcha && selectedRule?.is_verify_captcha == true) {
            showCaptcha()
            return
        }
        // The first argument is the stage. A fresh tap leaves isWithdrawing false, so "1" is sent;
        // the withdrawResult observer then sets isWithdrawing to true, and the next call sends
        // "2". If no rule is selected, the interpolated id becomes the text "null".
        mViewModel.withdraw(
            if (!isWithdrawing) "1" else "2",
            "${selectedRule?.withdraw_id}",
            "$withdrawType"
        )
    }

    /**
     * 限时活动弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showLimitedActivityDialog() {
        // The dialog is built only once and reused on later calls; nothing happens while the
        // fragment has no activity.
        if (limitedActivityDialog == null && activity != null) {
            val dialog = createPopupBuilder()
            val width = DensityUtils.getScreenWidth(context)
            this.limitedActivityDialog = dialog.popupWidth(width).asCustom(
                LimitedActivityDialog(
                    activity!!,
                    object : LimitedActivityDialog.OnActionListener {
                        override fun onSignUp() {
                            // The outcome arrives in the signUpResult observer. On "1" it marks
                            // the activity as joined and reopens the answer page.
                            mViewModel.signUpActivity()
                        }

                        override fun onClose() {

                        }

                        override fun onShowRules() {
                            val activityRulesLink = withdrawResult?.ctivity_rules_link
                            // A null or empty rules link shows a toast instead of opening the web
                            // page.
                            if (!TextUtils.isEmpty(activityRulesLink)) {
                                val intent = Intent(context, ToolWebActivity::class.java)
                                intent.putExtras(
                                    bundleOf(
                                        "URL" to activityRulesLink,
                                        "web_titlebar_bg_is_alpha" to true
                                    )
                                )
                                activity?.startActivity(intent)
                            } else {
                                ToastHelper.showToast("暂无链接")
                            }
                        }
                    })
            )
        }
        limitedActivityDialog?.show()
    }

    private fun initEvent() {
        mDatabind.ivBack.setOnSingleClickListener {
            activity?.finish()
        }

        mDatabind.tvWithdrawDetail.setOnSingleClickListener {
            RouterUtils.navigate("/b_walk_feed/NewWithDrawDataActivity")
        }

        // This top button hands off to WithdrawHelper and is separate from the per-rule flow
        // driven by the list.
        mDatabind.tvBtnWithdraw.setOnSingleClickListener {
            WithdrawHelper.getInstance().startWithdraw(activity, fromAnswer = true)
        }
        //刷新
        mDatabind.refreshLayout.setOnRefreshListener {
            refreshData()
            //4秒后停止刷新动画
            mDatabind.root.postDelayed({
                if (!isPageDestroyed()) {
                    mDatabind.refreshLayout.isRefreshing = false
                }
            }, 4 * 1000L)
        }
    }

    /**
     * Uses one-click phone login when it is available; otherwise it falls back to the SMS auth
     * page.
     */
    private fun checkPhonePermission() {
        if (isPageDestroyed()) return
        // Without one-click login the message auth page opens instead.
        if (PhoneUtils.isOneClickLoginAvailable()) {
            requestPhonePermission()
        } else {
            startMessageAuthActivity()
        }
    }

    /**
     * The presenter is created once and reused. The request is tagged with USER_WALLET_REWARD, the
     * same type that onUserWalletWithdrawEvent filters on before it continues the withdraw.
     */
    private fun showAdAndReward() {
        if (rewardAdPresenter == null) {
            rewardAdPresenter = BestInterFullRewardAdPresenter.getInstance(requireActivity())
        }

        val builder = AdRequestBuilder(requireActivity(), 1014)
        builder.setEventParams(EventPosition.USER_WALLET_REWARD, "", "")
        builder.setCallback(null)
        rewardAdPresenter?.showAd(requireActivity(), builder.getAdPosition(), RewardAdListener(builder))
    }

    /**
     * Makes the status bar transparent and sizes the placeholder view to the status bar's height,
     * so the content starts below it.
     */
    private fun initStatusBar() {
        StatusBarUtils.setTransparent(activity)
        StatusBarUtils.setDarkMode(activity)
        LayoutPaddingUtils.setHeight(
            mDatabind.flStatusBar,
            StatusBarUtils.getStatusBarHeight(activity)
        )
    }

    /**
     * Vertical rule list with 13dp spacing between items.
     */
    private fun initRecyclerView() {
        mDatabind.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                LinearSpacingItemDecoration(
                    DensityUtils.dp2px(13),
                    0, false
                )
            )
            adapter = withdrawTaskAdapter
        }
        // Only the status button is registered, so taps elsewhere on a row do nothing.
        withdrawTaskAdapter.addChildClickViewIds(R.id.stv_status_btn)
        withdrawTaskAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = withdrawTaskAdapter.getItem(position)
            if (view.id == R.id.stv_status_btn) {
                // Status 1 sends the user off to earn, and needRefresh reloads the list on return.
                // Status 2 starts a new withdraw: isWithdrawing is reset so the first request is
                // stage "1", and the rule and its position are stored for the later steps that
                // update this item. Any other status is ignored.
                when (item.withdraw_status) {
                    1 -> {
                        // 跳转完成任务
                        needRefresh = true
                        // 打开体力答题页面
                        openWithdrawPage()
                    }
                    2 -> {
                        // 执行提现
                        isWithdrawing = false
                        selectedRule = item
                        selectedPosition = position
                        tryWithdraw()
                    }
                }
            }
        }
    }

    /**
     * Picks the payout channel (withdrawType 1 for WeChat, 2 for Alipay) and either starts a
     * binding or moves on to phone verification or withdraw. Example: a rule of 0.5 with Alipay
     * unbound and WeChat bound lands in the inner else, with type 1. A rule of 0.1 with Alipay
     * bound lands in the outer else, with type 2.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun tryWithdraw() {
        // A missing rule amount or balance counts as 0. Example: a rule of 0.3 against a balance
        // of 0.2 shows the insufficient-balance toast and stops.
        val money = selectedRule?.money?.toFloat() ?: 0f
        val balance = withdrawResult?.money?.toFloat() ?: 0f
        if (money > balance) {
            ToastHelper.showToast("账户余额不足\n无法提现")
            return
        }

        val hasWechat = withdrawResult?.bind_wx
        val hasAlipay = withdrawResult?.bind_zfb

        // Checked before any branch runs, because both binding paths use activity!!.
        if (activity == null) return

        when {
            // 如果没有绑定微信、支付宝
            hasAlipay == false && hasWechat == false -> {
                App.setOutsideJump(true)
                // Amounts under 0.3 go through Alipay; others go through WeChat. A successful
                // binding continues in onAlipayBindSuccess or in the bindWxResult observer.
                if (money < 0.3) {
                    withdrawType = 2
                    dialogHelper?.bindAlipay()
                } else {
                    // 绑定微信
                    withdrawType = 1
                    mViewModel.bindWechat(activity!!)
                }
            }

            // 如果没有绑定支付宝
            hasAlipay == false -> {
                when {
                    money < 0.3 -> {
                        // 转支付宝
                        withdrawType = 2
                        App.setOutsideJump(true)
                        dialogHelper?.bindAlipay()
                    }

                    hasWechat == false -> {
                        // 绑定微信
                        withdrawType = 1
                        App.setOutsideJump(true)
                        mViewModel.bindWechat(activity!!)
                    }

                    else -> {
                        // 已绑定微信，尝试提现
                        withdrawType = 1
                        if (selectedRule?.is_verify_phone == 1) {
                            checkPhonePermission()
                        } else {
                            requestWithdraw(false)
                        }
                    }
                }
            }

            // 如果绑定了支付宝，尝试提现
            else -> {
                withdrawType = 2
                if (selectedRule?.is_verify_phone == 1) {
                    checkPhonePermission()
                } else {
                    requestWithdraw(false)
                }
            }
        }
    }

    /**
     * 初始化易盾免密认证
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun initYiDunAuth() {
        // Runs at view setup. The callback given to preAuth opens the SMS auth page, but only
        // while the view is still alive.
        if (activity == null) return
        YiDunAuthHelper.getInstance().preAuth(activity!!) {
            if (!isPageDestroyed()) {
                startMessageAuthActivity()
            }
        }
    }

    /**
     * 弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showEnergyOverDialog() {
        // Rebuilt on every call with the latest live-video flags. A dialog that is already showing
        // is dismissed first, so repeated taps never stack two dialogs.
        if (activity == null) {
            return
        }
        //多次点击，关闭弹窗再打开
        if (energyOverDialog?.isShow() == true) {
            energyOverDialog?.dismiss()
        }

        // The width is the screen width minus 40dp. Confirming calls takeLives, and its result is
        // handled by the takeLivesResult observer.
        this.energyOverDialog =
            createPopupBuilder().popupWidth(
                DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(40)
            )
                .asCustom(
                    EnergyOverDialog(
                        activity!!,
                        withdrawResult?.is_need_live_video,
                        withdrawResult?.video_num
                    ) { mViewModel.takeLives() }
                )
        energyOverDialog?.show()
    }

    /**
     * The result arrives in the walletData observer, which replaces withdrawResult and the rule
     * list.
     */
    private fun refreshData() {
        mViewModel.loadWalletData()
    }

    /*
     * 打开答题页面
     */
    private fun openWithdrawPage() {
        // A bmCgStatus of 1 opens the sign-up dialog and stops here. Once bmCgStatus is 2, lives
        // are not checked and AnswerQYActivity opens. Example: lives 0, bmCgStatus 0 and
        // video_day_num 2 show the energy dialog; the same case with video_day_num 0 shows the
        // "all claimed" toast.
        if (checkWithdrawStatus()) {
            return
        }
        val lives = withdrawResult?.lives
        if ((lives ?: 0) <= 0 && withdrawResult?.bmCgStatus != 2) {
            val videoDayNum = withdrawResult?.video_day_num
            if ((videoDayNum ?: 0) <= 0) {
                ToastHelper.showToast("可领取的体力值已领取完毕！")
                return
            }
            showEnergyOverDialog()
            return
        }
        if (withdrawResult?.bmCgStatus != 2) {
            BaseReplaceFragmentActivity.start(
                AnswerIdiomNewFragment(),
                activity
            )
        } else {
            startActivity(
                Intent(
                    activity, AnswerQYActivity
                        ::class.java
                )
            )
        }
    }

    /**
     * Returns true when it has handled the tap by showing the limited-activity dialog, so the
     * caller must stop.
     */
    private fun checkWithdrawStatus(): Boolean {
        if (withdrawResult?.bmCgStatus == 1) {
            showLimitedActivityDialog()
            return true
        }
        return false
    }

    private fun startMessageAuthActivity() {
        try {
            // The class is looked up by name at runtime. If it cannot be loaded, the exception is
            // caught and logged, and no page opens.
            val intent = Intent(
                activity,
                Class.forName("com.garrilix.walk.auth.activity.MessageAuthActivity")
            )
            intent.putExtra("position", EventPosition.USER_WALLET.toString())
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理验证码返回
     */
    private fun showCaptcha() {
        // The listener is created once and reused by later captcha runs. A non-empty validate
        // token is sent to verifyCaptcha with the rule's captcha_id, or an empty string when that
        // id is null. An empty token is reported through reportCaptchaFailed.
        App.setOutsideJump(true)

        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onClose(closeType: Captcha.CloseType) {
                    when {
                        closeType == Captcha.CloseType.USER_CLOSE -> LogUtil.d(
                            TAG,
                            "YiDunVerify onClose 用户关闭验证码 "
                        )

                        closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> LogUtil.d(
                            TAG,
                            "YiDunVerify onClose 校验通过，流程自动关闭 "
                        )

                        closeType == Captcha.CloseType.TIP_CLOSE -> LogUtil.d(
                            TAG,
                            "YiDunVerify onClose loading关闭"
                        )
                    }
                }

                override fun onError(code: Int, msg: String) {
                    LogUtil.d(TAG, "YiDunVerify code = $code msg = $msg")
                }

                override fun onReady() {
                    LogUtil.d(TAG, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    LogUtil.d(
                        TAG,
                        "YiDunVerify result = $result validate = $validate msg = $msg"
                    )
                    if (!TextUtils.isEmpty(validate)) {
                        LogUtil.d(TAG, "YiDunVerify 验证成功 ")
                        selectedRule?.let { mViewModel.verifyCaptcha(validate, it.captcha_id ?: "") }
                    } else {
                        LogUtil.d(TAG, "YiDunVerify 验证失败 ")
                        mViewModel.reportCaptchaFailed()
                    }
                }
            }
        }

        selectedRule?.let { info ->
            val captchaId = if (TextUtils.isEmpty(info.captcha_id)) return else info.captcha_id

            // Compares the server's verify_mode text with the string form of MODE_CAPTCHA; any
            // other value selects the no-sense mode.
            val isModeCaptcha: Boolean =
                CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == selectedRule?.verify_mode

            LogUtil.d(
                TAG,
                "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha"
            )

            val config = CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .size("small")
                .mode(
                    if (isModeCaptcha) CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
                ).listener(captchaListener)
                .timeout(10000)
                .debug(App.isDebug())
                .build(activity)
            // Each call builds a fresh configuration and starts validation right away; debug mode
            // follows App.isDebug().
            Captcha.getInstance().init(config).validate()
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun createObserver() {
        // withdrawResult is replaced on every non-null state, whatever its status, so later
        // balance and binding checks use the latest response. Only SUCCESS refills the level text
        // and the rule list. The empty hint shows when the list is null or empty; other statuses
        // hide it.
        mViewModel.walletData().observe(this) { resultState ->
            mDatabind.setResultState(resultState)
            mDatabind.refreshLayout.isRefreshing = false
            if (isPageDestroyed() || resultState == null) return@observe
            withdrawResult = resultState.data
            mDatabind.tvMoney.text = withdrawResult?.money
            resultState.status.let {
                when (it) {
                    Status.SUCCESS -> {
                        val data = withdrawResult?.level_withdraw
                        mDatabind.tvLevelTitle.text = data?.title
                        mDatabind.tvLevelDesc.text = data?.desc
                        mDatabind.flRuleList.visibility =
                            if (data?.rule_list?.isNotEmpty() == true) View.VISIBLE else View.GONE
                        val ruleList = data?.rule_list
                        withdrawTaskAdapter.setList(data?.rule_list)
                        mDatabind.tvNoData.visibility =
                            if (ruleList == null || ruleList.isEmpty()) View.VISIBLE else View.GONE
                    }
                    else -> mDatabind.tvNoData.gone()
                }
            }
        }

        // Handles both withdraw stages. In stage one, a null response ends the flow and leaves
        // isWithdrawing false. A non-null response switches to stage two, then shows the reward ad
        // when jlsp_num is 1, or else calls requestWithdraw(true), which may show a captcha first.
        // In stage two, a non-null response shows the result dialog and reloads. isWithdrawing
        // stays true until the next status-2 tap resets it.
        mViewModel.withdrawResult().observe(this) {
            if (isPageDestroyed()) return@observe
            if (!isWithdrawing) {
                isWithdrawing = it != null
                when {
                    it == null -> {
                        return@observe
                    }
                }
                // 先走广告
                val needAd = selectedRule?.jlsp_num == 1
                if (needAd) {
                    showAdAndReward()
                } else {
                    requestWithdraw(true)
                }
            } else {
                when {
                    it != null -> {
                        needRefresh = true
                        // 展示提现结果
                        showWithdrawAccountDialog(
                            it.money ?: "", it.withdraw_tips_title ?: "", it.withdraw_tips ?: ""
                        )
                        // 刷新数据
                        refreshData()
                    }
                    !TextUtils.isEmpty(it?.msg) -> {
                        ToastHelper.showToast("${it?.msg}")
                    }
                }
            }
        }
        //报名活动结果
        mViewModel.signUpResult().observe(this) {
            if (isPageDestroyed()) {
                return@observe
            }
            if (TextUtils.equals(it, "1")) {
                limitedActivityDialog?.dismiss()
                withdrawResult?.bmCgStatus = 2
                openWithdrawPage()
            }
        }

        //免费领取体力时更新
        mViewModel.takeLivesResult().observe(this) {
            // The energy dialog closes on any result. On success, video_day_num is lowered locally
            // before the reload, so the counter is already correct if the user taps again before
            // the new data arrives.
            energyOverDialog?.dismiss()
            if (it != null) {
                withdrawResult?.let { data ->
                    data.video_day_num = (data.video_day_num ?: 0) - 1
                }
                refreshData()
                ToastHelper.showToast("免费领能量成功")
            }
        }

        //绑定微信成功后尝试提现
        mViewModel.bindWxResult().observe(this) {
            if (it) {
                ToastHelper.showToast("绑定微信成功")
                // Marking WeChat as bound locally stops a repeat tap from binding again before the
                // reload.
                withdrawResult?.bind_wx = true
                if (selectedRule?.is_verify_phone == 1) {
                    checkPhonePermission()
                } else {
                    requestWithdraw(false)
                }
            } else {
                ToastHelper.showToast("绑定微信失败")
            }
        }

        //手机验证结果回调
        mViewModel.phoneVerifyResult().observe(this) {
            if (isPageDestroyed()) {
                return@observe
            }
            // On success, is_verify_phone is cleared on both the adapter item and selectedRule, so
            // neither asks for phone verification again. On failure, the flow falls back to the
            // one-click pre-auth, which leads to the SMS auth page.
            if (it) {
                withdrawTaskAdapter.getItem(selectedPosition).is_verify_phone = 0
                selectedRule?.is_verify_phone = 0
                ToastHelper.showToast("手机号认证成功")
                requestWithdraw(false)
            } else {
                YiDunAuthHelper.getInstance().preAuth(activity!!) {
                    if (!isPageDestroyed()) {
                        startMessageAuthActivity()
                    }
                }
            }
        }

        //验证
        mViewModel.captchaVerifyResult().observe(this) {
            if (isPageDestroyed()) {
                return@observe
            }
            // A passed captcha clears the captcha flag on both copies. It then goes on without a
            // captcha check, either to phone verification or straight to the withdraw request.
            if (it.result == true) {
                withdrawTaskAdapter.getItem(selectedPosition).is_verify_captcha = false
                selectedRule?.is_verify_captcha = false
                if (selectedRule?.is_verify_phone == 1) {
                    checkPhonePermission()
                } else {
                    requestWithdraw(false)
                }
            }
        }
        //易盾校验失败
        mViewModel.captchaVerifyError().observe(this) {
            if (isPageDestroyed()) {
                return@observe
            }
            if (it != null) {
                // When the response says verification is over, the captcha instance is destroyed;
                // any error while doing so is only logged. The server's text is shown as a toast
                // when it is present.
                if (it.captcha_verify_out == true) {
                    try {
                        Captcha.getInstance().destroy()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (!TextUtils.isEmpty(it.captcha_verify_out_text))
                    ToastHelper.showToast(it.captcha_verify_out_text.toString())
            }
        }
    }

    override fun initData() {
        // Binds the fragment to the layout before the first load.
        mDatabind.setFragment(this)
        refreshData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroyView, so the subscribers only get events
        // while the view exists. dialogHelper must exist before tryWithdraw runs, because the
        // Alipay branches call it through a safe call and would otherwise do nothing.
        EventBus.getDefault().register(this)
        mDatabind.includeTitle.root.setBackgroundColor(Color.WHITE)
        dialogHelper = AlipayBindHelper(activity, this)
        initStatusBar()
        initYiDunAuth()
        initRecyclerView()
        initEvent()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_user_wallet
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: BindWXEvent?) {
        if (isPageDestroyed()) return
        if (event != null) {
            // Only a non-empty code tagged with the USER_WALLET position is used. The code is
            // handed to the ViewModel to finish the WeChat binding.
            if (!TextUtils.isEmpty(event.code) && TextUtils.equals(
                    event.position, "${EventPosition.USER_WALLET}"
                )
            ) {
                mViewModel.bindWechatByCode(event.code)
            }
        }
    }

    override fun onDestroyView() {
        // Unregistered before super, so no event is delivered while the view is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // 1000 is the request code used by requestPhonePermission. The token fetch runs
            // whatever the user chose; an empty token or access token sends the user to the SMS
            // auth page instead.
            1000 -> {
                YiDunAuthHelper.getInstance().getPhoneToken { token, accessToken ->
                    if (token.isEmpty() || accessToken.isEmpty()) {
                        if (!isPageDestroyed()) startMessageAuthActivity()
                    } else {
                        if (isPageDestroyed()) return@getPhoneToken
                        mViewModel.verifyPhoneLogin(token, accessToken)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // needRefresh is set before leaving for the answer page or after a withdraw result. The
        // wallet is reloaded once and the flag is cleared.
        if (needRefresh) {
            refreshData()
            needRefresh = false
        }
    }

    /**
     * 易盾认证刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent?) {
        if (isPageDestroyed()) return
        if (event != null) {
            // A successful verification reloads the wallet and sends the withdraw request without
            // a captcha check.
            if (event.isSuccess) {
                refreshData()
                requestWithdraw(false)
            }
        }
    }

    /**
     * 广告成功回调 发起提现请求接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserWalletWithdrawEvent(event: RewardVideoEvent?) {
        if (event != null) {
            // Only reward events of this page's type continue the withdraw. jlsp_num is cleared on
            // both the rule and the adapter item so the ad is not shown again.
            // requestWithdraw(true) still applies the captcha check.
            if (event.type == EventPosition.USER_WALLET_REWARD) {
                selectedRule?.jlsp_num = 0
                withdrawTaskAdapter.getItem(selectedPosition).jlsp_num = 0
                requestWithdraw(true)
            }
        }
    }

    override fun onAlipayBindRefresh() {
        refreshData()
    }

    override fun onAlipayBindFailed(msg: String?) {
        if (isPageDestroyed()) {
            return
        }
        ToastHelper.showToast("绑定支付宝失败，请稍后再试！")
    }

    override fun onAlipayBindSuccess() {
        if (isPageDestroyed()) {
            return
        }
        ToastHelper.showToast("绑定支付宝成功")
        // With no rule selected, the binding is only confirmed by the toast and no withdraw
        // starts. Otherwise Alipay is marked as bound locally and the flow continues.
        if (selectedRule == null) return
        withdrawResult?.bind_zfb = true
        if (selectedRule?.is_verify_phone == 1) {
            checkPhonePermission()
        } else {
            requestWithdraw(false)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun requestPhonePermission() {
        val permissions = ArrayList<String>()
        if (context == null) return
        // Android 11 and later need READ_PHONE_NUMBERS; older versions use READ_PHONE_STATE.
        val permissionType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Manifest.permission.READ_PHONE_NUMBERS
        } else {
            Manifest.permission.READ_PHONE_STATE
        }
        try {
            if (ContextCompat.checkSelfPermission(
                    context!!, permissionType
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(permissionType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //已有读取手机号权限
        if (permissions.isEmpty()) {
            YiDunAuthHelper.getInstance().getPhoneToken { token, accessToken ->
                if (token.isEmpty() || accessToken.isEmpty()) {
                    if (!isPageDestroyed()) startMessageAuthActivity()
                } else {
                    if (isPageDestroyed()) return@getPhoneToken
                    mViewModel.verifyPhoneLogin(token, accessToken)
                }
            }
        } else {
            try {
                requestPermissions(permissions.toTypedArray(), 1000)
            } catch (e: Exception) {
                e.printStackTrace()
                startMessageAuthActivity()
            }
        }
    }

    companion object {
        val TAG: String = javaClass.simpleName
    }
}
