/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the confirm popup's
 * listeners.
 */
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}

fun interface OnCancelListener {
    fun onCancel()
}
