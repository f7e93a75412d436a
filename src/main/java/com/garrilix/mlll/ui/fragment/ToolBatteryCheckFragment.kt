/*
 * Runs a simulated battery check. A main-thread Handler raises a percentage by random steps every
 * 200 ms, and at 100 it closes this screen and opens the result screen. All timing goes through
 * one Handler, so clearing its queue stops every pending step.
 */
package com.garrilix.mlll.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.garrilix.mlll.databinding.FragmentToolBatteryCheckBinding
import com.garrilix.mvvm.base.BaseDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.StatusBarUtils

/**
 * 电池检测
 */
class ToolBatteryCheckFragment : BaseDbFragment<BaseViewModel, FragmentToolBatteryCheckBinding>() {

    private var progress = 0

    private val handler = Handler(Looper.getMainLooper())

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setTransparent(requireActivity())
        mDatabind.titleBar.leftView.setOnClickListener { requireActivity().finish() }
        handler.postDelayed({
            resetAndStart()
        }, 100)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the queue keeps ticks from touching the binding after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    fun scheduleTick() {
        handler.postDelayed({
            // Each step adds 0 to 9, so reaching 100 takes at least 12 ticks, which is about 2.4
            // s.
            progress += (Math.random() * 10).toInt()
            if (progress >= 100) {
                progress = 100
            }

            mDatabind.tvProgress.text = "$progress%"

            if (progress == 100) {
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    showResult()
                }, 200)
            } else {
                scheduleTick()
            }
        }, 200)
    }

    fun resetAndStart() {
        // Clears any earlier chain, so repeated calls never run two tick loops at once.
        handler.removeCallbacksAndMessages(null)
        progress = 0
        mDatabind.tvProgress.text = "$progress%"
        scheduleTick()
    }


    fun showResult() {
        requireActivity().finish()
        ToolBatteryCheckResultFragment.launch(requireActivity())
    }
}
