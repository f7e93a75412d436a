package com.garrilix.common.bean.walk

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The sign-in week from the server. */
class SignInDataHomeBean(val daily_gold: List<DailyGold> = emptyList()) {

    /** One day: its gold, the videos it asks (jlsp_num) and whether it is today. */
    class DailyGold(val day: Int, val gold: Int, val jlsp_num: Int = 0, private val is_today: Boolean = false) : MultiItemEntity {
        private var type = 0

        /** The day that is today, for telling signed days apart. */
        var todayDay = 0
            private set

        override val itemType get() = type

        fun setItemType(type: Int) {
            this.type = type
        }

        fun is_today() = is_today

        fun setToday(day: Int) {
            todayDay = day
        }
    }
}
