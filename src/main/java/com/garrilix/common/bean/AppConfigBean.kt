package com.garrilix.common.bean

class AppConfigBean {
    /** The new user's red packet: its money text, the ad switch, and the auto-claim countdown. */
    class UserDataBean(
        val money: String = "",
        val isNuser_ad_switch: Boolean = false,
        val nuser_red_time: Int = 0,
        val nuserRedSwitch: Int = 0
    )
}
