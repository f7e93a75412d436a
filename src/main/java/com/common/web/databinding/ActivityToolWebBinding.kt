/*
 * Holds the tool web page's views, each looked up once by id from the inflated root: the web view,
 * its load progress bar, the back button and the title text.
 */
package com.common.web.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.common.web.R
import com.common.web.widget.ToolWebView
import com.garrilix.mvvm.base.PlainBinding

class ActivityToolWebBinding(component: DataBindingComponent?, root: View) : PlainBinding(root) {

    val webView: ToolWebView = root.findViewById(R.id.webView)

    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    val ivBack: ImageView = root.findViewById(R.id.ivBack)

    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
}
