/*
 * Binds an Alipay account: the code from AlipayAuth.authorize goes to user/bind_zfb, and the
 * result is reported to the listener.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import auth.AlipayAuth
import com.garrilix.common.network.NetworkRequest
import com.garrilix.common.network.Status
import com.google.gson.JsonElement

interface AlipayBindListener {
    fun onAlipayBindSuccess()

    fun onAlipayBindFailed(msg: String?)

    /** 绑定后刷新页面数据 */
    fun onAlipayBindRefresh()
}

/**
 * 绑定支付宝：取得支付宝授权码，交给服务器绑定
 */
class AlipayBindHelper(private val activity: FragmentActivity?, private val listener: AlipayBindListener) {

    fun bindAlipay() {
        // With no activity nothing happens, and the listener is never called.
        val owner = activity ?: return
        AlipayAuth.authorize { code ->
            NetworkRequest.request(owner).call<JsonElement>("user/bind_zfb", mapOf("auth_code" to code), JsonElement::class.java) {
                // An ERROR status calls onAlipayBindFailed with the server's message. Any other
                // status calls onAlipayBindSuccess, then onAlipayBindRefresh.
                if (it.status == Status.ERROR) {
                    listener.onAlipayBindFailed(it.errMsg)
                } else {
                    listener.onAlipayBindSuccess()
                    listener.onAlipayBindRefresh()
                }
            }
        }
    }
}
