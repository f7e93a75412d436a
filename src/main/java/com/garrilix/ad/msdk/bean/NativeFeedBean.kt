package com.garrilix.ad.msdk.bean

data class NativeFeedBean(

    val isDialog: Boolean = true,  // 是否作为弹窗广告 (默认为 true)
    val module_type: String, // 控制广告类型
    val did: String = "", // Dialog ID (默认为空字符串)
    val isRemoveView: Boolean? = true, // 是否移除视图 (默认为 true)

    )
