/*
 * Hand-written binding for the task dialog: it finds the list, refresh and tab views by id, and
 * its three setters update the views at once. type marks the chosen tab, click wires both tabs to
 * a TabSelector, and result shows an error text in place of the list.
 */
package com.garrilix.answer.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.Status
import com.garrilix.mvvm.base.PlainBinding

class DialogGameTaskBinding(component: DataBindingComponent?, root: View) : PlainBinding(root) {
    val refreshLayout: SwipeRefreshLayout = root.findViewById(R.id.refresh_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    private val tabs = listOf<TextView>(root.findViewById(R.id.tv_tab_1), root.findViewById(R.id.tv_tab_2))
    private val noData: TextView = root.findViewById(R.id.tv_no_data)

    var viewModel: AnswerHomeViewModel? = null

    /** The tab shown, 1 or 2; its title is marked. */
    var type: Int? = null
        set(value) {
            field = value
            // Tab index 0 is type 1: with type 2 only the second tab is selected, and with null or
            // any other value neither is.
            tabs.forEachIndexed { index, tab -> tab.isSelected = index + 1 == value }
        }

    var click: GameTaskDialog.TabSelector? = null
        set(value) {
            field = value
            // Listeners are set even when value is null; a tap then does nothing.
            tabs[0].setOnClickListener { value?.selectFirstTab() }
            tabs[1].setOnClickListener { value?.selectSecondTab() }
        }

    /** An error is told in place of the list. */
    var result: NetworkResult<*>? = null
        set(value) {
            field = value
            // Any non-error result, or null, hides the text; the message is still copied in, and
            // it may be null.
            noData.visibility = if (value?.status == Status.ERROR) View.VISIBLE else View.GONE
            noData.text = value?.errMsg
        }
}
