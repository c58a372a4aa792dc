/*
 * Lists bike error entries in a RecyclerView, with each row showing the alias and code plus the
 * title, and passes a tapped row's error to a callback. The adapter holds a mutable list and the
 * callback. addData appends entries it does not already hold and swaps in a new callback. dumpList
 * replaces the list with an empty one. Neither method notifies the RecyclerView, so the caller
 * must signal the change for rows to refresh.
 */
package com.dalrarel.common.ui.features.main.ebike_status.error

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.ui.R

class EbikeStatusErrorAdapter(
    eBikeErrorList: ArrayList<ObjectError>,
    onItemClickListener: (ObjectError) -> Unit
) :
    RecyclerView.Adapter<EbikeStatusErrorAdapter.DataViewHolder>() {
    /**
     * The caller's ArrayList is held as is, so addData changes that same list until dumpList swaps
     * in a new one.
     */
    private var eBikeErrorList = eBikeErrorList
    private var onItemClickListener: (ObjectError) -> Unit = onItemClickListener
    class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(ebikeError : ObjectError, onItemClickListener: (ObjectError) -> Unit){
            itemView.findViewById<AppCompatTextView>(R.id.tvEbikeErrorDetailsName).apply {
                // For example, alias "Motor" and code 12 give "Motor #12".
                text = "${ebikeError.alias} #${ebikeError.code}"
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvEbikeErrorDescriptionTitle).apply {
                text = ebikeError.title

            }

            // The listener is set again on every bind, so a recycled row reports the error it was
            // last bound to.
            itemView.setOnClickListener {
                onItemClickListener(ebikeError)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ebike_error, parent, false)

        return DataViewHolder(rootView)
    }

    override fun getItemCount() = eBikeErrorList.size

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        if (position < 0 || position > itemCount) {
            throw IndexOutOfBoundsException("Inconsistency detected. Invalid view holder adapter $position $holder")
        } else
            holder.bind(eBikeErrorList[position],onItemClickListener)
    }

    fun  addData(list: List<ObjectError>,onItemClickListener: (ObjectError) -> Unit){
        for(le in list){
            // contains compares entries with ObjectError's equals, so only unequal entries are
            // appended, in the order they arrive.
            if(!eBikeErrorList.contains(le))
                eBikeErrorList.add(le)
        }
        // Rows already bound keep the old callback until they are bound again.
        this.onItemClickListener =onItemClickListener
    }

    fun dumpList(){
        // The caller's original list is left as it was, and later addData calls fill this new
        // list.
        eBikeErrorList = arrayListOf<ObjectError>()
    }

}
