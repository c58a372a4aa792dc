package com.dalrarel.common.ui.core.platform.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *Functions to process and prepare data for lists adapters
 *
 */
abstract class SupportSearchViewModel<T> : ViewModel(){

    /**
     * Data list filtered
     *
     */
    val dataFiltered by lazy { MutableLiveData<List<T>>() }

    /**
     * Error in the process
     *
     */
    val error by lazy { MutableLiveData<Exception>() }

    /**
     * Operation status
     *
     */
    val loadOperationResult by lazy { MutableLiveData<LoadOperationResultEnum>() }

    /**
     * Data list
     *
     */
    private var data: List<T> = mutableListOf()

    /**
     * Load operation to retrieve all the data
     *
     * @return
     */
    fun load(): Job = viewModelScope.launch {
        try {
            // postValue is used, so load may post from any dispatcher. Observers see LOADING
            // before the result.
            loadOperationResult.postValue(LoadOperationResultEnum.LOADING)
            // data is replaced only on success; after an error, filter keeps using the previous
            // list.
            data = onLoadData()
            // The filtered list starts as the full loaded list.
            dataFiltered.postValue(data)

            // An empty result reports SUCCESS_EMPTY, not an error.
            if (data.isNullOrEmpty()) {
                loadOperationResult.postValue(LoadOperationResultEnum.SUCCESS_EMPTY)
            } else loadOperationResult.postValue(LoadOperationResultEnum.SUCCESS_DATA)

        } catch (ex: java.lang.Exception) {
            error.postValue(ex)
            loadOperationResult.postValue(LoadOperationResultEnum.ERROR)
        }
    }

    /**
     * Function to create the filter
     *
     * @param[query]
     */
    fun filter(query: String){
        // setValue must run on the main thread. Before load finishes, this filters the initial
        // empty list.
        dataFiltered.value = onFilterData(query, data)
    }

    /**
     * Data Load
     *
     */
    abstract suspend fun onLoadData(): List<T>

    /**
     * Function to create processing logic to retrieve the filter list
     *
     * @param[query]
     * @param[data]
     */
    abstract fun onFilterData(query: String, data: List<T>): List<T>

}
