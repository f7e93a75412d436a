/*
 * Binding for the battery check layout; it holds the title bar and the progress text view, looked
 * up once when the binding is built.
 */
package com.garrilix.mlll.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.garrilix.mlll.R
import com.garrilix.mvvm.base.PlainBinding
import com.hjq.bar.TitleBar

class FragmentToolBatteryCheckBinding(component: DataBindingComponent?, root: View) : PlainBinding(root) {

    val titleBar: TitleBar = root.findViewById(R.id.titleBar)

    /**
     * Assigned to a non-null property, so a layout without tvProgress fails while the binding is
     * being built.
     */
    val tvProgress: TextView = root.findViewById(R.id.tvProgress)

    companion object {
        // Static, so inflateBinding can find and invoke it by reflection.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentToolBatteryCheckBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_tool_battery_check, parent, attach)
    }
}
