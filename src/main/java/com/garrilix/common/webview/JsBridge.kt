/*
 * Exposes two methods the page can call, each forwarding to a listener the owner sets; later set
 * calls replace earlier listeners.
 */
package com.garrilix.common.webview

import android.app.Activity
import android.webkit.JavascriptInterface

/**
 * 网页以 window.android 调用：postMessage(消息) 与 close()
 */
class JsBridge(private val activity: Activity) {

    private var messageListener: ((String) -> Unit)? = null

    private var closeListener: (() -> Unit)? = null

    fun setMessageListener(listener: (String) -> Unit) {
        messageListener = listener
    }

    fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    /**
     * WebView calls these methods on a background thread, so the listeners also run off the main
     * thread.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        // A message that arrives while the activity is finishing is dropped; with no listener set,
        // nothing happens.
        if (!activity.isFinishing) messageListener?.invoke(message)
    }

    @JavascriptInterface
    fun close() {
        closeListener?.invoke()
    }
}
