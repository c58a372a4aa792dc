package com.dalrarel.common.models.objects

/**
 * Only connectionState is required; the previous state defaults to DISCONNECTED.
 */
data class ConnectionData(
    var connectionState: ConnectionState,
    var previousConnectionState: ConnectionState = ConnectionState.DISCONNECTED,
    var gattStatusOk: Boolean = true,
    var deviceName: String = "",
    var deviceAddress: String = ""
)
