package com.dalrarel.common.ui.core.datasync.adapter

import com.dalrarel.common.ui.core.datasync.model.DataSyncEvent

/**
 * A piece of data that DataSyncManager brings up to date each time the network comes back.
 */
interface IDataSyncAdapter {

    /** True while the data still has to be synchronized. */
    suspend fun isNeeded(): Boolean

    suspend fun onSync(onSuccess: (DataSyncEvent) -> Unit, onError: (Exception) -> Unit = {})
}
