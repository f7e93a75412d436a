package com.garrilix.common.bean.mlll

/**
 * 首页头部信息
 */
data class HomeInfoBean(val list: List<ItemBean>? = null) {

    /**
     * type: 1 电池检测, 2 基础信息, 3 流量课堂
     */
    data class ItemBean(val title: String? = null, val des: String? = null, val type: Int = 0)
}
