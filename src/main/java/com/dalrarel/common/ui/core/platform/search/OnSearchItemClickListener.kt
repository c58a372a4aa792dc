package com.dalrarel.common.ui.core.platform.search

/** Told which item of a [SupportSearchListAdapter] was clicked. */
interface OnSearchItemClickListener<T> {
    fun onItemClick(item: T)
}
