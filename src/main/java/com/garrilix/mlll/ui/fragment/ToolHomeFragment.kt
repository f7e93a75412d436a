/*
 * The flow tool home page. It lists entries fetched through the view model and opens the battery,
 * basic info or lesson page when one is tapped. Usage figures are read from local settings on
 * every resume, so values written elsewhere while the page was away show up on return. The package
 * dialog checks and saves the monthly allowance and start day, calls FlowHelper's
 * calculateAddFlow, and then refreshes the figures at once.
 */
package com.garrilix.mlll.ui.fragment

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.common.helper.ToastHelper
import com.garrilix.flow.helper.FlowHelper
import com.garrilix.mlll.R
import com.garrilix.mlll.databinding.FragmentToolHomeBinding
import com.garrilix.mlll.ui.adapter.HomeInfoAdapter
import com.garrilix.mlll.viewmodel.ToolHomeViewModel
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ext.setupRecyclerView
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import unnamed.SpHelper

/**
 * 流量工具首页
 */
class ToolHomeFragment : BaseVmDbFragment<ToolHomeViewModel, FragmentToolHomeBinding>() {

    /**
     * Created on first use, so the list and the click handler share one adapter.
     */
    private val homeInfoAdapter by lazy { HomeInfoAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        // ClickProxy is set as the controller so the layout can reach its methods.
        mDatabind.setController(ClickProxy())
        mDatabind.rvList.setupRecyclerView(LinearLayoutManager(requireContext()), homeInfoAdapter)
        homeInfoAdapter.setOnItemClickListener { _, _, position ->
            when (homeInfoAdapter.getItem(position).type) {
                1 -> BaseReplaceFragmentActivity.start(ToolBatteryCheckFragment(), mActivity)
                2 -> BaseReplaceFragmentActivity.start(ToolBasicInfoFragment(), mActivity)
                3 -> BaseReplaceFragmentActivity.start(ToolFlowLessonFragment(), mActivity)
            }
        }
    }

    override fun createObserver() {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed; each
        // emission replaces the whole list.
        mViewModel.homeInfo.observe(viewLifecycleOwner) { homeInfoAdapter.setList(it.list) }
    }

    override fun initData() {
        // The base class calls this after createObserver, so the first result is already observed.
        mViewModel.requestHomeInfoList()
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, not only when the page is created.
        refreshFlow()
    }

    /**
     * 今日已用、本月已用、剩余流量与剩余百分比，来自 FlowHelper 记录的数据
     */
    private fun refreshFlow() {
        val todayUse = SpHelper.getDouble("TODAY_USE_FLOW", 0.0)
        val monthUse = SpHelper.getDouble("MONTH_USE_FLOW", 0.0)
        // Stored as text; blank or non-numeric text becomes null.
        val monthFlow = SpHelper.getString("MONTH_FLOW", "").toDoubleOrNull()
        mViewModel.todayFlowText.value = "%.2f".format(todayUse)
        mViewModel.monthlyFlowText.value = "%.2f".format(monthUse)
        // With no allowance set, the remaining amount shows -- and the progress is full at 100.
        if (monthFlow == null || monthFlow <= 0) {
            mViewModel.rentFlowText.value = "--"
            mViewModel.progress.value = 100
        } else {
            // Use above the allowance floors at 0. Example: allowance 10 and use 2.5 give 7.50
            // left and 75%.
            val rest = (monthFlow - monthUse).coerceAtLeast(0.0)
            mViewModel.rentFlowText.value = "%.2f".format(rest)
            // toInt truncates, so 7.499 left of 10 gives 74.
            mViewModel.progress.value = (rest * 100 / monthFlow).toInt()
        }
    }

    inner class ClickProxy {

        /**
         * 套餐设置：每月流量 (MONTH_FLOW) 与起始日 (MONTH_FLOW_START)
         */
        fun jumpToPackageSet() {
            val view = layoutInflater.inflate(R.layout.dialog_package_set, null)
            val monthFlow = view.findViewById<EditText>(R.id.et_month_flow)
            val startDay = view.findViewById<EditText>(R.id.et_start_day)
            // Pre-fills the stored values, or blanks when nothing is stored.
            monthFlow.setText(SpHelper.getString("MONTH_FLOW", ""))
            startDay.setText(SpHelper.getString("MONTH_FLOW_START", ""))
            val dialog = AlertDialog.Builder(mActivity)
                .setTitle(R.string.package_set)
                .setView(view)
                .setPositiveButton("保存", null)
                .setNegativeButton("取消", null)
                .show()
            // The listener is attached after show and replaces the builder's close-on-click, so
            // invalid input leaves the dialog open.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val flow = monthFlow.text.toString().toDoubleOrNull()
                val day = startDay.text.toString().toIntOrNull()
                // Rejects a missing, non-numeric or non-positive allowance and any day outside
                // 1..31; for example, 0 and 32 both fail.
                if (flow == null || flow <= 0 || day == null || day !in 1..31) {
                    ToastHelper.showToast("请输入正确的套餐流量和起始日")
                    return@setOnClickListener
                }
                // The allowance is saved as typed, the day in parsed form, so 05 is stored as 5.
                SpHelper.putString("MONTH_FLOW", monthFlow.text.toString())
                SpHelper.putString("MONTH_FLOW_START", day.toString())
                // Both values are saved before calculateAddFlow and refreshFlow run, so both see
                // the new settings.
                FlowHelper.getInstance().calculateAddFlow()
                refreshFlow()
                // The dialog closes only after a valid save.
                dialog.dismiss()
            }
        }
    }
}
