/*
 * Hand-written binding for the wallet page: every view is found by id once, when the binding is
 * built from the inflated root, and the included title layout gets its own binding. setResultState
 * turns a request's result into the empty-list message, and setFragment keeps the page's request
 * callback.
 */
package com.garrilix.answer.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrilix.answer.R
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.RequestCallback
import com.garrilix.common.network.Status
import com.garrilix.mvvm.base.PlainBinding

class FragmentUserWalletBinding(component: DataBindingComponent?, root: View) : PlainBinding(root) {

    /**
     * The include tag's root view is bound separately, as LayoutWalletTitleBinding, through
     * DataBindingUtil.
     */
    val includeTitle: LayoutWalletTitleBinding = DataBindingUtil.bind(root.findViewById(R.id.include_title))!!
    val flStatusBar: FrameLayout = root.findViewById(R.id.fl_status_bar)
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    val refreshLayout: SwipeRefreshLayout = root.findViewById(R.id.refresh_layout)
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val tvLevelTitle: TextView = root.findViewById(R.id.tv_level_title)
    val tvLevelDesc: TextView = root.findViewById(R.id.tv_level_desc)
    val flRuleList: FrameLayout = root.findViewById(R.id.fl_rule_list)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val tvNoData: TextView = root.findViewById(R.id.tv_no_data)
    val tvBtnWithdraw: TextView = root.findViewById(R.id.tv_btn_withdraw)
    val tvWithdrawDetail: TextView = root.findViewById(R.id.tv_withdraw_detail)

    /** The page's callback for its requests. */
    private var fragment: RequestCallback? = null

    fun setFragment(fragment: RequestCallback?) {
        this.fragment = fragment
    }

    /** An error answer is told in the no-data text. */
    fun setResultState(resultState: NetworkResult<*>?) {
        // Only an ERROR status shows the server's message; success, loading or a null result all
        // show the plain no-data string. Visibility is left unchanged here.
        tvNoData.text = if (resultState?.status == Status.ERROR) resultState.errMsg else root.context.getString(R.string.no_data)
    }
}

/**
 * Binding for the included title layout; it exposes only its root.
 */
class LayoutWalletTitleBinding(component: DataBindingComponent?, root: View) : PlainBinding(root)
