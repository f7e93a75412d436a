/*
 * Backs the wallet page. Each request method posts to the server and stores what comes back in a
 * private LiveData, which the page reads through a getter typed as plain LiveData, so only this
 * class sets values. Most streams carry the response data, which is null when a request fails. The
 * bind and phone checks carry only whether the status was not ERROR, and the captcha check never
 * carries null. Withdrawing takes two calls, apply then confirm, and both report to the same
 * stream.
 */
package com.garrilix.answer.mvvm.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import auth.WeChatAuth
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.event.EventPosition
import com.garrilix.common.network.NetworkRequest
import com.garrilix.common.network.post
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.Status
import com.google.gson.JsonElement
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 钱包：数据、两步提现、限时活动报名、领体力、绑定微信、手机号与易盾验证
 */
class UserWalletViewModel : BaseViewModel() {

    private val walletData = MutableLiveData<NetworkResult<AnswerWithdrawBean.Result>>()
    private val withdrawResult = MutableLiveData<AnswerWithdrawBean.Withdraw?>()
    private val signUpResult = MutableLiveData<String?>()
    private val takeLivesResult = MutableLiveData<JsonElement?>()
    private val bindWxResult = MutableLiveData<Boolean>()
    private val phoneVerifyResult = MutableLiveData<Boolean>()
    private val captchaVerifyResult = MutableLiveData<AnswerWithdrawBean.CaptchaResult>()
    private val captchaVerifyError = MutableLiveData<AnswerWithdrawBean.CaptchaError?>()

    fun walletData(): LiveData<NetworkResult<AnswerWithdrawBean.Result>> = walletData
    fun withdrawResult(): LiveData<AnswerWithdrawBean.Withdraw?> = withdrawResult
    fun signUpResult(): LiveData<String?> = signUpResult
    fun takeLivesResult(): LiveData<JsonElement?> = takeLivesResult
    fun bindWxResult(): LiveData<Boolean> = bindWxResult
    fun phoneVerifyResult(): LiveData<Boolean> = phoneVerifyResult
    fun captchaVerifyResult(): LiveData<AnswerWithdrawBean.CaptchaResult> = captchaVerifyResult
    fun captchaVerifyError(): LiveData<AnswerWithdrawBean.CaptchaError?> = captchaVerifyError

    private val api get() = NetworkRequest.request(this)

    fun loadWalletData() = api.post<AnswerWithdrawBean.Result>("answer/wallet") { walletData.value = it }

    /** step "1" 申请，step "2" 确认；type 1 微信，2 支付宝 */
    fun withdraw(step: String, withdrawId: String, type: String) =
        api.post<AnswerWithdrawBean.Withdraw>("answer/withdraw", "step" to step, "withdraw_id" to withdrawId, "type" to type) {
            // Both steps write here, so an observer must know which step it asked for; after a
            // failure it receives null.
            withdrawResult.value = it.data
        }

    fun signUpActivity() = api.post<String>("answer/sign_up") { signUpResult.value = it.data }

    fun takeLives() = api.post<JsonElement>("answer/take_lives") { takeLivesResult.value = it.data }

    /** 微信授权，code 由 BindWXEvent 带回钱包页 */
    fun bindWechat(activity: Activity) = WeChatAuth.authorize("${EventPosition.USER_WALLET}")

    fun bindWechatByCode(code: String) = api.post<JsonElement>("user/bind_wx", "code" to code) {
        bindWxResult.value = it.status != Status.ERROR
    }

    fun verifyPhoneLogin(token: String, accessToken: String) =
        api.post<JsonElement>("user/verify_phone", "token" to token, "access_token" to accessToken) {
            phoneVerifyResult.value = it.status != Status.ERROR
        }

    fun verifyCaptcha(validate: String, captchaId: String) =
        api.post<AnswerWithdrawBean.CaptchaResult>("user/verify_captcha", "validate" to validate, "captcha_id" to captchaId) {
            // A missing result is stored as CaptchaResult(false), so a failed request reads as a
            // failed check.
            captchaVerifyResult.value = it.data ?: AnswerWithdrawBean.CaptchaResult(false)
        }

    fun reportCaptchaFailed() = api.post<AnswerWithdrawBean.CaptchaError>("user/captcha_error") { captchaVerifyError.value = it.data }
}

