/*
 * LiveData that holds a single ListHolder. Each mutator changes that holder in place and then sets
 * value to itself, so observers are notified and can apply the holder's pending changes. Because
 * setValue is used, the mutators must be called on the main thread.
 */
package com.dalrarel.common.ui.features.settings.support

import androidx.lifecycle.LiveData

class ListLiveData<T> : LiveData<ListHolder<T>>() {

    init {
        value = ListHolder(mutableListOf<T>())
    }

    /**
     * Reports -1 when no holder is present.
     */
    val size get() = value?.size() ?: -1

    /**
     * The default position appends at the end.
     */
    fun addItem(position: Int = value?.size() ?: 0, item: T) {
        value?.addItem(position, item)
        value = value
    }

    fun addItem(itemList: List<T>){
        value?.addItem(itemList)
        value = value
    }

    fun addOrSetItem(position: Int = value?.size() ?: 0, item : T) {
        // An index past the end, or one holding a null element, is treated as absent, e.g. with
        // size 3, position 3 inserts while position 1 replaces.
        if(!hasItem(position)){
            addItem(position, item)
        }else{
            setItem(position, item)
        }
    }

    fun removeItemAt(position: Int) {
        value?.removeItemAt(position)
        value = value
    }

    fun setItem(position: Int, item: T) {
        value?.setItem(position, item)
        value = value
    }

    /**
     * An out-of-range index gives null instead of throwing.
     */
    fun getItem(position: Int) =
        try {
            value?.list?.get(position)
        } catch (e: IndexOutOfBoundsException) {
            null
        }

    fun hasItem(position: Int) =
        try {
            value?.list?.get(position) != null
        } catch (e: IndexOutOfBoundsException) {
            false
        }

    fun replaceAll(itemList: List<T>) {
        value?.replaceAll(itemList)
        value = value
    }

    val items: MutableList<T>?
        get() = value?.list

}
