package com.dalrarel.common.ui.core.platform.search

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

/**
 * Functions for creating adapters for lists recyclers views.
 *
 */
abstract class SupportSearchListAdapter<T, E : SupportSearchItemViewHolder<T>>(
    context: Context,
    private val data: MutableList<T>,
) : RecyclerView.Adapter<E>() {

    /**
     * Click listener for items
     *
     */
    var listener: OnSearchItemClickListener<T>? = null

    /**
     * system services to process layouts inflation
     */
    protected var inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: E, position: Int) {
        holder.bind(data[position])
    }

    /**
     * Clear list items
     *
     */
    fun removeAll() {
        // Clears the list passed to the constructor in place, so the caller's list is emptied too.
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Replace all list items
     *
     * @param[itemList]
     */
    fun replaceAll(itemList: List<T>) {
        // Passing the adapter's own list leaves it empty, because it is cleared before copying.
        data.clear()
        data.addAll(itemList)
        notifyDataSetChanged()
    }


}
