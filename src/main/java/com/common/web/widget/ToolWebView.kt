/*
 * Wraps WebView for in-app pages: JavaScript and DOM storage are on, and load events from both
 * clients are forwarded to one WebLoadingListener. File inputs open a chooser through the hosting
 * activity. The chooser flow spans two calls: onShowFileChooser keeps the page's callback and
 * starts the activity for FILE_CHOOSER_REQUEST, and the activity must pass its result back through
 * setFileChooserResult. Set the listener before loading a page, since events are dropped while it
 * is null.
 */
package com.common.web.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.WebLoadingListener

/**
 * 网页：把加载状态交给 WebLoadingListener，文件选择交给所在的 Activity
 */
@SuppressLint("SetJavaScriptEnabled")
class ToolWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private var loadingListener: WebLoadingListener? = null

    /**
     * The page's pending file request; at most one is held, and it is cleared once answered.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                loadingListener?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                loadingListener?.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                loadingListener?.onReceivedError(view, request, error)
                // Only a failure of the page itself reaches onLoadError; a failed image or script
                // inside a loaded page is forwarded just as the raw error.
                if (request?.isForMainFrame == true) {
                    loadingListener?.onLoadError(view, request.url.toString(), error?.description?.toString())
                }
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                loadingListener?.onReceivedHttpError(view, request, errorResponse)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                loadingListener?.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?
            ): Boolean {
                // A new request first answers any still-pending one with null, so the earlier
                // request is closed as cancelled rather than left waiting.
                fileCallback?.onReceiveValue(null)
                fileCallback = filePathCallback
                (context as Activity).startActivityForResult(fileChooserParams!!.createIntent(), FILE_CHOOSER_REQUEST)
                // Returning true tells the WebView that the app shows the chooser and will answer
                // the callback itself.
                return true
            }
        }
    }

    fun setWebLoadingListener(listener: WebLoadingListener) {
        loadingListener = listener
    }

    /** 把选中的文件交给网页；null 表示取消 */
    fun setFileChooserResult(results: Array<Uri>?) {
        // Clearing after answering makes a second result for the same request do nothing.
        fileCallback?.onReceiveValue(results)
        fileCallback = null
    }

    companion object {
        const val FILE_CHOOSER_REQUEST = 1001
    }
}
