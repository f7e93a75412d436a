/*
 * Fills home info rows by handing each item to the row's data-binding variable, so the layout's
 * binding expressions do the display.
 */
package com.garrilix.mlll.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.garrilix.common.bean.mlll.HomeInfoBean
import com.garrilix.mlll.R
import com.garrilix.mlll.databinding.ItemHomeInfoBinding

class HomeInfoAdapter : BaseQuickAdapter<HomeInfoBean.ItemBean, BaseDataBindingHolder<ItemHomeInfoBinding>>(
    R.layout.item_home_info
){

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseDataBindingHolder<ItemHomeInfoBinding>, item: HomeInfoBean.ItemBean) {
        // executePendingBindings applies the new item at once, so a recycled row does not briefly
        // show its previous item. A null binding skips both steps.
        holder.dataBinding?.apply {
            this.item = item
        }?.executePendingBindings()
    }
}
