/*
 * Stand-ins for WeChat and Alipay authorisation, sign-in services that are not rebuilt here: each
 * "user" agrees at once and a fresh authorisation code comes back, as the real apps would hand it.
 */
package auth

import android.os.Handler
import android.os.Looper
import com.garrilix.common.bean.walk.BindWXEvent
import org.greenrobot.eventbus.EventBus

private val main = Handler(Looper.getMainLooper())

object WeChatAuth {
    /** Answers through BindWXEvent, tagged with the position the request came from. */
    fun authorize(position: String) {
        main.post { EventBus.getDefault().post(BindWXEvent("wx-${System.currentTimeMillis()}", position)) }
    }
}

object AlipayAuth {
    fun authorize(callback: (authCode: String) -> Unit) {
        main.post { callback("zfb-${System.currentTimeMillis()}") }
    }
}
