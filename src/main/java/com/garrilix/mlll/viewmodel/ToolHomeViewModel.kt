/*
 * Holds a home screen's display state. The four flow fields keep their starting placeholders here.
 * requestHomeInfoList fetches header info and publishes it to homeInfo on success, or toasts the
 * error message on failure.
 */
package com.garrilix.mlll.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.mlll.HomeInfoBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.NetworkRequest
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ResultCallback

class ToolHomeViewModel: BaseViewModel() {

    //剩余流量
    val rentFlowText = MutableLiveData("--")
    //进度
    val progress = MutableLiveData<Int>(100)
    //今日已用
    val todayFlowText = MutableLiveData("--")
    //本月已用
    val monthlyFlowText = MutableLiveData("--")

    //头部信息
    val homeInfo = MutableLiveData<HomeInfoBean>()


    /**
     * 获取首页头部信息
     */
    fun requestHomeInfoList() {
        NetworkRequest.request(this).launch(ResultCallback({ info ->
            homeInfo.value = info
        }, {
            // TextUtils.isEmpty is true for both null and zero length, so a failure without a
            // message shows no toast.
            if (!TextUtils.isEmpty(it.errMsg)) {
                ToastHelper.showToast(it.errMsg)
            }
        }))
    }
}
