/*
 * Wraps a mutable list and logs every mutation as an (update type, position) pair, so the changes
 * can later be passed on to a RecyclerView adapter. Callers mutate first and then call applyChange
 * once. It replays the log as adapter notifications and then empties it. Positions are stored as
 * they were at mutation time and replayed in order, so each one matches the list as it stood after
 * the earlier steps.
 */
package com.dalrarel.common.ui.features.settings.support

import androidx.recyclerview.widget.RecyclerView

data class ListHolder<T>(val list: MutableList<T> = mutableListOf()) {

    companion object{
        const val INDEX_NONE = -1
    }
    private var updateType: UpdateType? = null
    private var itemsPendingChanges = mutableListOf<Pair<UpdateType, Int>>()
    @Suppress("CanBePrimaryConstructorProperty")
    private var indexChanged = INDEX_NONE

    fun isPendingChanges(): Boolean = itemsPendingChanges.isNotEmpty()

    fun addItem(itemList : List<T>){
        // The old size is the first new index, e.g. appending three items to a list of two logs
        // inserts at 2, 3 and 4.
        val start = list.size
        list.addAll(itemList)
        // A bulk append records one insert position per appended item.
        (start until list.size).forEach { position ->
            itemsPendingChanges.add(Pair(
                UpdateType.INSERT,
                position
            ))
        }
        updateType = UpdateType.INSERT
    }

    fun addItem(position: Int, item: T) {
        list.add(position, item)
        itemsPendingChanges.add(
            Pair(
                UpdateType.INSERT,
                position
            )
        )
        indexChanged = position
        updateType = UpdateType.INSERT
    }

    fun removeItemAt(position: Int) {
        list.removeAt(position)
        itemsPendingChanges.add(
            Pair(
                UpdateType.REMOVE,
                position
            )
        )
        indexChanged = position
        updateType = UpdateType.REMOVE

    }

    fun setItem(position: Int, item: T) {
        list[position] = item
        itemsPendingChanges.add(
            Pair(
                UpdateType.CHANGE,
                position
            )
        )
        indexChanged = position
        updateType = UpdateType.CHANGE
    }

    fun replaceAll(itemList: List<T>) {
        list.clear()
        list.addAll(itemList)
        // The position is INDEX_NONE because a full refresh does not use it.
        itemsPendingChanges.add(
            Pair(
                UpdateType.REPLACE,
                INDEX_NONE
            )
        )
        updateType = UpdateType.REPLACE
    }

    fun size() = list.size

    fun applyChange(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        // A pending full replace makes the individual notifications unnecessary
        itemsPendingChanges.firstOrNull { it.first == UpdateType.REPLACE }?.let { pair ->
            pair.first.notifyChange(adapter, pair.second)
        } ?: run {
            // With no replace, entries are replayed in log order, since each position holds only
            // after the earlier inserts and removals.
            itemsPendingChanges.forEach { pair ->
                pair.first.notifyChange(adapter, pair.second)
            }
        }
        // A fresh list starts the next batch, so each change is notified once.
        itemsPendingChanges = mutableListOf()
    }

    /**
     * Each constant maps to one adapter notification; REPLACE ignores the index it receives.
     */
    private enum class UpdateType{
        REPLACE{
            override fun notifyChange(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, indexChanged: Int) {
               adapter.notifyDataSetChanged()
            }
        },
        INSERT{
            override fun notifyChange(
                adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                indexChanged: Int
            ) {
                adapter.notifyItemInserted(indexChanged)
            }

        },
        REMOVE{
            override fun notifyChange(
                adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                indexChanged: Int
            ) {
                adapter.notifyItemRemoved(indexChanged)
            }

        },
        CHANGE{
            override fun notifyChange(
                adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                indexChanged: Int
            ) {
                adapter.notifyItemChanged(indexChanged)
            }

        };

        abstract fun notifyChange(
            adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
            indexChanged: Int
        )
    }


}
