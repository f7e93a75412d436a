package com.garrilix.common.bean.walk

/** 微信授权返回的 code，position 为发起授权的页面 */
data class BindWXEvent(val code: String, val position: String)

/** 手机号短信认证结果 */
data class UserVerityEvent(val isSuccess: Boolean)
