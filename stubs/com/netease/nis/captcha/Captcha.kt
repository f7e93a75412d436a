/*
 * Stand-in for the NetEase captcha SDK, a sign-in-type service that is not rebuilt here: no
 * puzzle is shown; validate() passes at once and reports back through the configured listener.
 */
package com.netease.nis.captcha

import android.app.Activity
import android.os.Handler
import android.os.Looper

class Captcha private constructor() {

    enum class CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    private var config: CaptchaConfiguration? = null

    fun init(config: CaptchaConfiguration) = apply { this.config = config }

    fun validate() {
        val config = config ?: return
        Handler(Looper.getMainLooper()).post {
            config.listener?.onReady()
            config.listener?.onValidate("true", "validate-${config.captchaId}-${System.currentTimeMillis()}", "")
            config.listener?.onClose(CloseType.VERIFY_SUCCESS_CLOSE)
        }
    }

    fun destroy() {
        config = null
    }

    companion object {
        private val instance = Captcha()

        fun getInstance() = instance
    }
}

interface CaptchaListener {
    fun onReady()

    fun onValidate(result: String, validate: String, msg: String)

    fun onError(code: Int, msg: String)

    fun onClose(closeType: Captcha.CloseType)
}

class CaptchaConfiguration private constructor(val captchaId: String, val listener: CaptchaListener?) {

    enum class ModeType { MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE }

    class Builder {
        private var captchaId = ""
        private var listener: CaptchaListener? = null

        fun captchaId(id: String?) = apply { captchaId = id.orEmpty() }

        fun size(size: String) = this

        /**
         * This stub ignores the mode argument, whereas in the NetEase SDK the mode chooses between
         * the regular captcha and the intelligent no-sense check.
         */
        fun mode(mode: ModeType) = this

        fun listener(listener: CaptchaListener?) = apply { this.listener = listener }

        fun timeout(millis: Long) = this

        fun debug(debug: Boolean) = this

        fun build(activity: Activity?) = CaptchaConfiguration(captchaId, listener)
    }
}
