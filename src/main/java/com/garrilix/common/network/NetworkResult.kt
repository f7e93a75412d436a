/*
 * Wraps each request's outcome and declares the contracts for page refresh and result callbacks.
 */
package com.garrilix.common.network

enum class Status { SUCCESS, EMPTY, ERROR }

/**
 * 接口结果：SUCCESS 带数据，EMPTY 无数据，ERROR 带 errMsg
 */
data class NetworkResult<T>(val status: Status, val data: T? = null, val errMsg: String? = null) {

    companion object {
        /**
         * A null payload counts as EMPTY rather than SUCCESS, so a SUCCESS result always carries
         * data.
         */
        fun <T> success(data: T?) = NetworkResult(if (data == null) Status.EMPTY else Status.SUCCESS, data)

        fun <T> error(errMsg: String?) = NetworkResult<T>(Status.ERROR, errMsg = errMsg)
    }
}

/** 可下拉刷新的页面 */
interface Refreshable {
    fun onRefresh()
}

/** 页面把自己的请求结果交给绑定显示 */
interface RequestCallback
