/*
 * Binding for the lesson layout; it binds no variables and only holds the recycler view, looked up
 * once when the binding is built.
 */
package com.garrilix.mlll.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.mlll.R
import com.garrilix.mvvm.base.PlainBinding

class FragmentLessonBinding(component: DataBindingComponent?, root: View) : PlainBinding(root) {

    val rvData: RecyclerView = root.findViewById(R.id.rv_data)

    companion object {
        // @JvmStatic makes inflate a static method, so inflateBinding can find it by reflection
        // and call it with no instance.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentLessonBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_lesson, parent, attach)
    }
}
