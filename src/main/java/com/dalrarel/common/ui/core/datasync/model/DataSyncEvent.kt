/*
 * Message carried by DataSyncManager's events LiveData after an adapter succeeds.
 */
package com.dalrarel.common.ui.core.datasync.model

data class DataSyncEvent(val message: String)
