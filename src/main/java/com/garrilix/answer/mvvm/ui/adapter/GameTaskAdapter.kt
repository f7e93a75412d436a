/*
 * Fills each task row. The button reads a go label by task type while unfinished (status 0), 领取
 * when claimable (1), and 已领取 otherwise; for example, type 8 with status 0 shows 去提现.
 */
package com.garrilix.answer.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.GameTaskBean.Result.TaskItemBean

class GameTaskAdapter : BaseQuickAdapter<TaskItemBean, BaseViewHolder>(R.layout.item_game_task) {

    override fun convert(holder: BaseViewHolder, item: TaskItemBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_red, "+${item.red}元")
        val go = when (item.type) {
            1 -> "去签到"
            8 -> "去提现"
            else -> "去答题"
        }
        holder.setText(R.id.stv_btn, when (item.status) {
            0 -> go
            1 -> "领取"
            else -> "已领取"
        })
        // Only status 2 is dimmed; any other finished value keeps full opacity.
        holder.getView<android.view.View>(R.id.stv_btn).alpha = if (item.status == 2) 0.5f else 1f
    }
}
