/*
 * Each withdrawal tier row shows its amount with 元 appended, so money "0.3" reads "0.3元". Any
 * status other than 2, not only 1, gets the 去答题 label.
 */
package com.garrilix.answer.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean

/**
 * 提现档位：状态 2 可提现，状态 1 需先去答题
 */
class WithdrawTaskAdapter :
    BaseQuickAdapter<AnswerWithdrawBean.Result.Rule_list, BaseViewHolder>(R.layout.item_withdraw_task) {

    override fun convert(holder: BaseViewHolder, item: AnswerWithdrawBean.Result.Rule_list) {
        holder.setText(R.id.tv_money, "${item.money}元")
        holder.setText(R.id.stv_status_btn, if (item.withdraw_status == 2) "立即提现" else "去答题")
    }
}
