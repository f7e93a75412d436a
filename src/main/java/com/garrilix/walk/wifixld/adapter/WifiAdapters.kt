/*
 * Adapters for the Wi-Fi page's two lists: scanned networks with a connect button, and the fixed
 * tool entries.
 */
package com.garrilix.walk.wifixld.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.CheckListBean
import com.garrilix.common.bean.WifiListBean
import com.garrilix.walk.R

class WifiListAdapter : BaseQuickAdapter<WifiListBean.ItemBean, BaseViewHolder>(R.layout.item_wifi) {

    init {
        // Registers the more icon and the button, so taps on them reach the adapter's child-click
        // listener instead of the row click.
        addChildClickViewIds(R.id.wifiItemMoreIv, R.id.wifiItemBtn)
    }

    override fun convert(holder: BaseViewHolder, item: WifiListBean.ItemBean) {
        // Open networks get the （开放） suffix. The button reads 已连接 only for the connected entry.
        holder.setText(R.id.wifiItemName, if (item.secured) item.name else "${item.name}（开放）")
        holder.setText(R.id.wifiItemBtn, if (item.isConnected) "已连接" else "连接")
    }
}

class NetworkCheckListAdapter : BaseQuickAdapter<CheckListBean.ItemBean, BaseViewHolder>(R.layout.item_network_check) {

    override fun convert(holder: BaseViewHolder, item: CheckListBean.ItemBean) {
        holder.setText(R.id.checkItemName, item.name)
    }
}
