/*
 * Fills the sign-in week grid from DailyGold items. Each item's day is compared with its todayDay
 * to pick the label and the background.
 */
package com.garrilix.walk.home.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.walk.SignInDataHomeBean.DailyGold
import com.garrilix.walk.R

/** The sign-in week; type 1 is the last day's prize. Days before today show as signed. */
class SignInTaskNewAdapter : BaseMultiItemQuickAdapter<DailyGold, BaseViewHolder>() {

    /**
     * Both item types use the same layout; type 1 differs only by the 大奖 prefix on the gold text.
     */
    init {
        addItemType(0, R.layout.item_sign_in_day)
        addItemType(1, R.layout.item_sign_in_day)
    }

    fun setData(list: List<DailyGold>) = setList(list)

    /**
     * With todayDay 3, days 1 and 2 read 已签 on gray, day 3 reads 今天 on yellow, and day 4 reads 第4天
     * on white.
     */
    override fun convert(holder: BaseViewHolder, item: DailyGold) {
        val title = when {
            item.day < item.todayDay -> "已签"
            item.day == item.todayDay -> "今天"
            else -> "第${item.day}天"
        }
        holder.setText(R.id.tv_day, title)
        holder.setText(R.id.tv_gold, if (item.itemType == 1) "大奖+${item.gold}" else "+${item.gold}")
        holder.itemView.setBackgroundColor(if (item.day == item.todayDay) TODAY else if (item.day < item.todayDay) SIGNED else Color.WHITE)
    }

    companion object {
        val TODAY = Color.parseColor("#FFE082")
        val SIGNED = Color.parseColor("#E0E0E0")
    }
}
