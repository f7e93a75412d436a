/*
 * Shows the withdrawal history as one text row per record: +money元, then the time and status,
 * spaced apart. The list stays empty until the request answers, and a failed or empty answer shows
 * a single no-records row instead.
 */
package com.garrilix.b_withdraw.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.bean.qcjb.WithdrawRecord
import com.garrilix.common.network.NetworkRequest
import com.garrilix.common.network.post

/**
 * 提现明细
 */
class WithdrawRecordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        title = "提现明细"
        NetworkRequest.request(this).post<Array<WithdrawRecord>>("answer/records") { result ->
            val lines = result.data.orEmpty().map { "+${it.money}元    ${it.time}    ${it.status}" }
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines.ifEmpty { listOf("暂无提现记录") })
        }
    }
}
