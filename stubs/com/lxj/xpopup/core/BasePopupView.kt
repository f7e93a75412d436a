/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves. A popup is a full-screen
 * dimmed layer added over the activity's window, holding the layout of getImplLayoutId(); it is a
 * LifecycleOwner that is resumed while shown.
 */
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class BasePopupView(context: Context) : FrameLayout(context), LifecycleOwner {

    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle get() = registry

    lateinit var popupImplView: View

    internal var dismissOnTouchOutside = true
    internal var dismissOnBackPressed = true
    internal var popupWidth = 0

    private var created = false

    open fun getImplLayoutId(): Int = 0

    internal open val popupGravity = Gravity.CENTER

    /**
     * Unlike the library, which plays show and dismiss animations, this adds or removes the layer
     * at once, so onShow and onDismiss run before show or dismiss returns.
     */
    open fun show(): BasePopupView {
        if (isShow()) return this
        if (!created) {
            created = true
            setBackgroundColor(Color.parseColor("#80000000"))
            setOnClickListener { if (dismissOnTouchOutside) dismiss() }
            popupImplView = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
            popupImplView.isClickable = true
            val width = if (popupWidth > 0) popupWidth else popupImplView.layoutParams.width
            addView(popupImplView, LayoutParams(width, popupImplView.layoutParams.height, popupGravity))
            registry.currentState = Lifecycle.State.CREATED
            onCreate()
        }
        ((context as Activity).window.decorView as ViewGroup).addView(this, LayoutParams(-1, -1))
        isFocusableInTouchMode = true
        requestFocus()
        registry.currentState = Lifecycle.State.RESUMED
        onShow()
        return this
    }

    open fun dismiss() {
        if (!isShow()) return
        (parent as ViewGroup).removeView(this)
        registry.currentState = Lifecycle.State.CREATED
        onDismiss()
    }

    fun isShow() = parent != null

    protected open fun onCreate() {}

    protected open fun onShow() {}

    protected open fun onDismiss() {}

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP && dismissOnBackPressed) dismiss()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}

/** A popup in the middle of the screen. */
open class CenterPopupView(context: Context) : BasePopupView(context)

/** A popup along the bottom edge. */
open class BottomPopupView(context: Context) : BasePopupView(context) {
    override val popupGravity = Gravity.BOTTOM
}
