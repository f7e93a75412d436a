/*
 * Shows the battery check result screen. Its only logic is a back button that closes the host
 * activity, and launch opens a fresh instance inside BaseReplaceFragmentActivity.
 */
package com.garrilix.mlll.ui.fragment

import android.app.Activity
import android.os.Bundle
import com.garrilix.mlll.databinding.FragmentToolBatteryCheckResultBinding
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 电池检测结果页面
 */
class ToolBatteryCheckResultFragment : BaseDbFragment<BaseViewModel, FragmentToolBatteryCheckResultBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.titleBar.leftView.setOnClickListener { requireActivity().finish() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The battery check screen calls this once its progress reaches 100.
         */
        fun launch(activity: Activity) {
            BaseReplaceFragmentActivity.start(ToolBatteryCheckResultFragment(), activity)
        }
    }
}
