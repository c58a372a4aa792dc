package com.dalrarel.common.models.objects

/**
 * Only connectionState is required; the previous state defaults to DISCONNECTED, and
 * ObjectConnection.update sets it to the state the data replaces.
 */
data class ConnectionData(
    var connectionState: ConnectionState,
    var previousConnectionState: ConnectionState = ConnectionState.DISCONNECTED,
    var gattStatusOk: Boolean = true,
    var deviceName: String = "",
    var deviceAddress: String = "",
    var autoReconnect: Boolean = false
) {
    /**
     * The GATT callbacks give the status as isSuccess and the address as macAddress.
     */
    constructor(connectionState: ConnectionState, isSuccess: Boolean = true, deviceName: String = "", macAddress: String) :
        this(connectionState, gattStatusOk = isSuccess, deviceName = deviceName, deviceAddress = macAddress)
}
