package com.dalrarel.common.ui.core.platform.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a [SupportSearchListAdapter]; it shows the item given to [bind]. */
abstract class SupportSearchItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T)
}
