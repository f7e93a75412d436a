/*
 * Gives each item a top gap and the last item a bottom gap, so space appears only between items
 * and at the ends.
 */
package com.garrilix.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 线性列表的间距：spacing 为条目之间，edge 为首尾；includeEdge 时首条上方也留 edge
 */
class LinearSpacingItemDecoration(private val spacing: Int, private val edge: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Example with spacing 8, edge 16 and includeEdge: item 0 gets top 16, later items top 8,
        // and the last item bottom 16.
        outRect.top = if (position == 0) (if (includeEdge) edge else 0) else spacing
        if (position == state.itemCount - 1) outRect.bottom = edge
    }
}
