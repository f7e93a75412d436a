/*
 * Binds a list of drawable resource IDs to lesson rows, with one image per item.
 */
package com.garrilix.mlll.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.garrilix.mlll.R
import com.garrilix.mlll.databinding.ItemLessonBinding

class FlowLessonAdapter : BaseQuickAdapter<Int, BaseDataBindingHolder<ItemLessonBinding>>(R.layout.item_lesson){

    override fun convert(holder: BaseDataBindingHolder<ItemLessonBinding>, item: Int) {
        // Rows without a data binding are left unbound instead of failing.
        val binding = holder.dataBinding ?: return
        binding.image.setImageResource(item)
    }
}
