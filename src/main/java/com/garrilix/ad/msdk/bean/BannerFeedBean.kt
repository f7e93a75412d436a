/*
 * Holds mutable, nullable ad options with defaults, including dark-mode adaptation.
 */
package com.garrilix.ad.msdk.bean

data class BannerFeedBean(

    var smallAdType: Int? = 1,
    var module_type: String? = "",
    var isDarkStyle: Boolean? = false, // 是否适配暗黑模式 (默认为 false)

    )
