package com.garrilix.mvvm.base

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * Binding of a layout that binds no variables: it only holds the views that its page looks up.
 */
abstract class PlainBinding(root: View) : ViewDataBinding(null, root, 0) {

    init {
        setRootTag(root)
    }

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun executeBindings() {}
}
