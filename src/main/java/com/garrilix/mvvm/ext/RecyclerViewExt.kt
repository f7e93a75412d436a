/*
 * Sets the layout manager and adapter in one call and returns the view for chaining.
 */
package com.garrilix.mvvm.ext

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setupRecyclerView(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    return this
}
