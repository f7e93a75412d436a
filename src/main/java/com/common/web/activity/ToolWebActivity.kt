/*
 * Shows a web page in a WebView with a transparent status bar, taking the URL, title and back-icon
 * visibility from intent extras written by the companion starter. Page callbacks drive a progress
 * bar, downloads go to an external browser, and a JS bridge named android lets the page trigger
 * account actions or close the screen. The back icon and the JS close call both go through finish,
 * which first steps back through WebView history unless the app-wide backPressed flag is set.
 * Pause, resume and destroy are forwarded to the WebView.
 */
package com.common.web.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.blankj.utilcode.util.KeyboardUtils
import com.common.setting.uitls.SettingUtil
import com.common.web.R
import com.common.web.databinding.ActivityToolWebBinding
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.webview.JsBridge
import com.garrilix.mvvm.base.BaseDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.LogUtil
import unnamed.StatusBarUtils
import unnamed.WebLoadingListener

class ToolWebActivity : BaseDbActivity<BaseViewModel, ActivityToolWebBinding>(),
    DownloadListener{

    /**
     * Holds the URL extra, which is null when no URL extra was passed; loading is skipped when it
     * is null or empty.
     */
    private var url: String? = ""

    companion object {

        /**
         * These extra keys must match the ones read in loadIntentData; by default the back icon is
         * hidden and the title is empty.
         */
        fun startActivity(activity: Activity, url: String, isShowBack: Boolean = false, title: String = "") {
            val intent = Intent(activity, ToolWebActivity::class.java).apply {
                putExtra("URL", url)
                putExtra("IS_SHOW_BACK", isShowBack)
                putExtra("TITLE", title)
            }
            activity.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.activity_tool_web

    /**
     * The WebView is configured before loadIntentData, so the download listener, bridge and
     * loading callbacks are in place before the first load starts.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initWebView()
        KeyboardUtils.fixAndroidBug5497(window)
        loadIntentData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.let {
            if (it.isShowing) it.hide()
        }
        StatusBarUtils.setTransparent(this)
        initListeners()
    }

    override fun onDestroy() {
        // The WebView is torn down before the base class's onDestroy runs.
        mDatabind.webView.apply {
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Forwarding resume and pause lets the WebView follow the activity lifecycle.
        mDatabind.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mDatabind.webView.onPause()
    }

    private fun initWebView() {
        mDatabind.webView.apply {
            setDownloadListener(this@ToolWebActivity)

            addJavascriptInterface(JsBridge(this@ToolWebActivity).apply {
                // Bridge callbacks are posted to the UI thread because they may arrive off it, and
                // both of them start activities or finish this one.
                setMessageListener { runOnUiThread { handleJsMessage(it) } }
                setCloseListener { runOnUiThread { closeSelf() } }
            }, "android")

            setWebLoadingListener(object : WebLoadingListener {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    LogUtil.d("ToolWebActivity", "onPageStarted  $url")
                    // Example: a URL containing showTitle=1 gives false, any other non-null URL
                    // gives true, and a null URL gives false.
                    hideTitle = url != null && !url.contains("showTitle=1")
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    mDatabind.progressBar.apply {
                        progress = newProgress
                        // Example: 60 sets the bar to 60 and keeps it shown, while 100 sets it to
                        // 100 and hides it.
                        visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
                    }
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                }

                override fun onLoadError(view: WebView?, url: String?, description: String?) {

                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                }

                override fun onPageFinished(view: WebView?, url: String?) {}
            })
        }
    }

    private fun initListeners() {
        mDatabind.ivBack.setOnClickListener { finish() }
    }

    /**
     * 下载监听
     */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // A non-empty download URL is opened externally instead of being downloaded here, and a
        // null or empty one is ignored.
        if (!url.isNullOrEmpty()) {
            openInBrowser(url)
        }
    }

    /**
     * 在外部浏览器中打开
     */
    private fun openInBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            data = Uri.parse(url)
        }
        startActivity(intent)
    }

    private fun loadIntentData() {
        // apply runs on the extra string only to set the title as a side effect, so url still
        // receives the extra itself, which may be null.
        url = intent.getStringExtra("URL").apply {
            mDatabind.tvTitle.text = intent.getStringExtra("TITLE")
        }
        if (intent.getBooleanExtra("IS_SHOW_BACK", false)) {
            mDatabind.ivBack.visible()
        } else {
            mDatabind.ivBack.gone()
        }

        LogUtil.d("网页链接",url.toString())
        if (TextUtils.isEmpty(url)) return
        mDatabind.webView.loadUrl(url ?: "")
    }

    /**
     * 处理JS消息
     */
    private fun handleJsMessage(message: String) {
        // Only these two exact strings trigger an action, and any other message is ignored.
        when {
            message.equals("jumpToDestroyAccount") -> {
                SettingUtil.jumpToDestroyAccount(this)
            }
            message.equals("recallAuth") -> {
                SettingUtil.recallAuth(this)
            }
        }
    }

    /**
     * 关闭自身
     */
    private fun closeSelf() {
        // This goes through the overridden finish, so when the page has back history it steps back
        // instead of closing.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the result is OK and has a data string, the WebView's file chooser gets a single
        // Uri; on a cancel or an empty result it gets null.
        val results = if (resultCode == Activity.RESULT_OK && data?.dataString != null) {
            arrayOf(Uri.parse(data.dataString))
        } else null
        mDatabind.webView.setFileChooserResult(results)
    }

    override fun finish() {
        // Example: with history and backPressed false, the page goes back; with no history, or
        // with backPressed true or null, the flag is reset to false and the activity closes.
        if (mDatabind.webView.canGoBack() && getAppViewModel().backPressed.value == false) {
            mDatabind.webView.goBack()
        } else {
            getAppViewModel().backPressed.value = false
            super.finish()
        }
    }

    private var hideTitle:Boolean= false

}
