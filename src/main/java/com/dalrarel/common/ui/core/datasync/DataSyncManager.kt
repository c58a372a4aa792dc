/*
 * Keeps one shared list of sync adapters and, once init is called, watches network connectivity.
 * Whenever the connection is reported up and at least one adapter is registered, it launches a
 * coroutine that runs the adapters whose isNeeded returns true, under a mutex. Each adapter's
 * success event is posted to events. Adapters can be added before or after init, because the list
 * is checked again on every connectivity change.
 */
package com.dalrarel.common.ui.core.datasync

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.dalrarel.common.ui.core.datasync.adapter.IDataSyncAdapter
import com.dalrarel.common.ui.core.datasync.model.DataSyncEvent
import com.dalrarel.common.ui.core.livedata.NetworkConnectionLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object DataSyncManager{

    private val syncAdapters: MutableList<IDataSyncAdapter> by lazy { mutableListOf<IDataSyncAdapter>() }

    /**
     * Serializes sync passes, so two connectivity changes in quick succession queue their passes
     * instead of running adapters concurrently.
     */
    private val syncMutex = Mutex()

    val events: MutableLiveData<DataSyncEvent> by lazy {
        MutableLiveData<DataSyncEvent>()
    }

    fun addAdapter(adapter: IDataSyncAdapter) {
        syncAdapters.add(adapter)
    }

    fun addAdapter(adapterList: List<IDataSyncAdapter>) {
       adapterList.forEach {
           addAdapter(it)
       }
    }

    fun init(appContext: Context) {
        val networkConnectionLiveData = NetworkConnectionLiveData(appContext)
        networkConnectionLiveData.observeForever { isConnected ->
            if(isConnected && syncAdapters.isNotEmpty())
                syncData()
        }
    }

    // Runs every adapter that reports it still needs a sync
    private fun syncData(): Job = GlobalScope.launch {
        syncMutex.withLock {
            syncAdapters.filter {
                it.isNeeded()
            }.forEach {
                // postValue is used because this runs on a background coroutine, where setValue is
                // not allowed.
                it.onSync({ event -> events.postValue(event) })
            }
        }
    }
}
