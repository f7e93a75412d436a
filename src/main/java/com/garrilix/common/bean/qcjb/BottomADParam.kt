package com.garrilix.common.bean.qcjb

/** The feed ad under a popup: whether it shows, its module type and the dialog's id. */
data class BottomADParam(val isShow: Boolean, val module_type: String, val did: String)
