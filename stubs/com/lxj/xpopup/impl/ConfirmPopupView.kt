/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the confirm popup. It
 * fills tv_title, tv_content, tv_cancel and tv_confirm of the layout it is given.
 */
package com.lxj.xpopup.impl

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class ConfirmPopupView(
    context: Context,
    private val layoutId: Int,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val cancelText: CharSequence?,
    private val confirmText: CharSequence?,
    private val confirmListener: OnConfirmListener?,
    private val cancelListener: OnCancelListener?,
    private val hideCancel: Boolean
) : CenterPopupView(context) {

    override fun getImplLayoutId() = layoutId

    override fun onCreate() {
        // An empty title leaves tv_title visible and blank in this stub, whereas XPopup's confirm
        // popup hides tv_title when the title is empty.
        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<TextView>(R.id.tv_content)?.apply {
            text = content
            visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_cancel)?.apply {
            if (!TextUtils.isEmpty(cancelText)) text = cancelText
            visibility = if (hideCancel) View.GONE else View.VISIBLE
            setOnClickListener {
                cancelListener?.onCancel()
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_confirm)?.apply {
            if (!TextUtils.isEmpty(confirmText)) text = confirmText
            setOnClickListener {
                confirmListener?.onConfirm()
                dismiss()
            }
        }
    }
}
