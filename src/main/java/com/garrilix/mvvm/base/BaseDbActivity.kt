/*
 * Activity base that shares inflateBinding and createViewModel with the fragment base, so the same
 * rules for type arguments and layout ids apply.
 */
package com.garrilix.mvvm.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * Activity base: sets the bound layout as content, builds the VM and calls initView.
 */
abstract class BaseDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {

    lateinit var mViewModel: VM

    lateinit var mDatabind: DB

    /**
     * 0 makes inflateBinding call the static inflate of the binding class named by the second type
     * argument.
     */
    open fun layoutId(): Int = 0

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDatabind = inflateBinding(this, layoutId(), layoutInflater, null)
        // Set before the content is shown, so LiveData in the binding follows this activity's
        // lifecycle.
        mDatabind.lifecycleOwner = this
        setContentView(mDatabind.root)
        // The ViewModel is built after the content view, and initView runs last, so it can use
        // both.
        mViewModel = createViewModel(this, ViewModelProvider(this))
        initView(savedInstanceState)
    }
}
