/*
 * Displays battery and device details. Battery values come from BatteryUtils, and RAM and external
 * storage sizes come from ActivityManager and StatFs. Device info is filled once in initView.
 * Battery info is filled there with a directly queried charging state and is refilled each time
 * the app-wide charging LiveData emits.
 */
package com.garrilix.mlll.ui.fragment

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.utils.BatteryUtils
import com.garrilix.mvvm.base.BaseDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.io.File
import com.garrilix.mlll.databinding.FragmentToolBasicInfoBinding

/**
 * 基础信息
 */
class ToolBasicInfoFragment : BaseDbFragment<BaseViewModel, FragmentToolBasicInfoBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.titleBar.leftView.setOnClickListener { requireActivity().finish() }
        // Fills the battery rows right away from a direct charging query, and the observer below
        // refreshes them later.
        refreshInfo(BatteryUtils.isCharging(requireContext()))

        refreshDeviceInfo()
    }

    override fun createObserver() {
        super.createObserver()
        // Each emitted charging state re-reads every battery value, not just the charging label.
        getAppViewModel().chargingLiveData.observeInFragment(this) {
            refreshInfo(it)
        }
    }

    /**
     * 格式化信息
     */
    private fun refreshInfo(isCharging: Boolean) {
        mDatabind.apply {
            //  设计容量
            kvDesignCapacity.setValue(BatteryUtils.getBatteryCapacity(requireContext(), false))
            //  预估容量
            kvEstimateCapacity.setValue(BatteryUtils.getBatteryCapacity(requireContext(), true))
            //  电池电压
            kvVoltage.setValue("${BatteryUtils.getVoltage(requireContext()) / 1000f}V")
            //  电池温度
            kvTemper.setValue("${BatteryUtils.getTemperature(requireContext()) / 10f}")
            //  充电方式
            kvChargeWay.setValue(if (isCharging) "充电中" else "未充电")
            //  电池健康
            kvBatteryHealth.setValue(BatteryUtils.getBatteryHealth(requireContext()))
        }
    }

    /**
     * 刷新设备信息
     */
    private fun refreshDeviceInfo() {
        updateStorage()
        mDatabind.apply {
            kvRunningMemory.setValue(getTotalMemory())
        }
    }

    /**
     * 1. 获取总内存
     */
    private fun getTotalMemory(): String {
        val activityManager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // formatFileSize turns the total RAM byte count into a readable size string.
        return Formatter.formatFileSize(activity, memoryInfo.totalMem)
    }

    /**
     * 2. 获取总容量 剩余容量
     */
    @SuppressLint("SetTextI18n")
    private fun updateStorage() {
        val sdcardDir: File = Environment.getExternalStorageDirectory();
        val sf = StatFs(sdcardDir.absolutePath);
        // Values are widened to Long before they are multiplied, so block count times block size
        // cannot overflow Int on large storage.
        val blockSize: Long = sf.blockSize.toLong()
        val blockCount: Long = sf.blockCount.toLong()
        val availCount: Long = sf.availableBlocks.toLong()
        // Integer division truncates to whole gibibytes. For example, 30,000,000 blocks of 4096
        // bytes is 122,880,000,000 bytes, which shows as 114G.
        val totalStorageSize = blockCount * blockSize / 1024 / 1024 / 1024
        val availStorageSize = availCount * blockSize / 1024 / 1024 / 1024
        mDatabind.apply {
            kvResidueMemory.setValue("${availStorageSize}G ")
            kvMemorySize.setValue("${totalStorageSize}G")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
