/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the builder that sets a
 * popup's dismiss rules and width, and makes confirm popups.
 */
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class XPopup {

    class Builder(private val context: Context) {
        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true
        private var width = 0

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }

        fun dismissOnBackPressed(dismiss: Boolean) = apply { dismissOnBackPressed = dismiss }

        /** The popup's width in pixels. */
        fun popupWidth(width: Int) = apply { this.width = width }

        /**
         * The library's builder carries many more options into the popup; only these three pass
         * here.
         */
        fun asCustom(popup: BasePopupView): BasePopupView = popup.also {
            it.dismissOnTouchOutside = dismissOnTouchOutside
            it.dismissOnBackPressed = dismissOnBackPressed
            it.popupWidth = width
        }

        fun asConfirm(
            title: CharSequence?, content: CharSequence?, cancelText: CharSequence?, confirmText: CharSequence?,
            confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?, isHideCancel: Boolean, bindLayoutId: Int
        ) = asCustom(
            ConfirmPopupView(context, bindLayoutId, title, content, cancelText, confirmText, confirmListener, cancelListener, isHideCancel)
        )
    }
}
