/*
 * Binding for the basic info layout; it holds the title bar and the key–value rows, each looked up
 * once in the constructor.
 */
package com.garrilix.mlll.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.garrilix.mlll.R
import com.garrilix.mlll.ui.widget.KeyValueView
import com.garrilix.mvvm.base.PlainBinding
import com.hjq.bar.TitleBar

class FragmentToolBasicInfoBinding(component: DataBindingComponent?, root: View) : PlainBinding(root) {

    /**
     * Each lookup runs in the constructor and is assigned to a non-null property, so an id missing
     * from fragment_tool_basic_info throws while the binding is being built.
     */
    val titleBar: TitleBar = root.findViewById(R.id.titleBar)
    val kvDesignCapacity: KeyValueView = root.findViewById(R.id.kvDesignCapacity)
    val kvEstimateCapacity: KeyValueView = root.findViewById(R.id.kvEstimateCapacity)
    val kvVoltage: KeyValueView = root.findViewById(R.id.kvVoltage)
    val kvTemper: KeyValueView = root.findViewById(R.id.kvTemper)
    val kvChargeWay: KeyValueView = root.findViewById(R.id.kvChargeWay)
    val kvBatteryHealth: KeyValueView = root.findViewById(R.id.kvBatteryHealth)
    val kvRunningMemory: KeyValueView = root.findViewById(R.id.kvRunningMemory)
    val kvResidueMemory: KeyValueView = root.findViewById(R.id.kvResidueMemory)
    val kvMemorySize: KeyValueView = root.findViewById(R.id.kvMemorySize)

    companion object {
        // Static, so inflateBinding can call it by reflection with no instance; the root is never
        // attached here, and the caller adds it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentToolBasicInfoBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_tool_basic_info, parent, attach)
    }
}
