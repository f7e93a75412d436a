/*
 * Callbacks for a WebView's loading: start, progress, HTTP and other errors, main-page failure,
 * and finish. Only onPageStarted and onProgressChanged take a non-null view.
 */
package unnamed

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * 网页加载状态
 */
interface WebLoadingListener {
    fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?)

    fun onProgressChanged(view: WebView, newProgress: Int)

    fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?)

    /** 主页面加载失败 */
    fun onLoadError(view: WebView?, url: String?, description: String?)

    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)

    fun onPageFinished(view: WebView?, url: String?)
}
