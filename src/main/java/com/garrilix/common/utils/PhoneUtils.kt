/*
 * Reads the SIM state through the app context; only SIM_STATE_READY counts, so an absent, locked
 * or unknown card answers false.
 */
package com.garrilix.common.utils

import android.content.Context
import android.telephony.TelephonyManager
import com.garrilix.common.app.App

object PhoneUtils {

    /** 本机号码一键登录需要一张可用的 SIM 卡 */
    fun isOneClickLoginAvailable(): Boolean =
        (App.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState == TelephonyManager.SIM_STATE_READY
}
