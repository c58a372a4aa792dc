/*
 * Lists brands in a RecyclerView, inflating the given row layout for each holder and leaving all
 * row content to a callback.
 */
package com.dalrarel.sbs_dealer.ui.features.main.settings.brands

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.models.brand.Brand

class BrandsAdapter(
    var brands: List<Brand>,
    var layoutResId: Int,
    var onSelectItem: ((i: View, brand: Brand) -> Unit)
) : RecyclerView.Adapter<BrandsAdapter.MyViewHolder>() {

    /**
     * bind sets no views itself; it hands the row and brand to onSelectItem, which runs on every
     * rebind, including recycled rows while scrolling.
     */
    inner class MyViewHolder(val layout: View) : RecyclerView.ViewHolder(layout) {
        fun bind(brand: Brand) {
            onSelectItem(layout, brand)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        //fill the views in your row/cell
        holder.bind(brands[position])
    }

    /**
     * Three brands give a count of 3 and positions 0 to 2.
     */
    override fun getItemCount(): Int {
        return brands.size
    }
}
