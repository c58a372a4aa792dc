package com.dalrarel.common.models.objects

/**
 * An object the app connects to over BLE (the e-bike, the heart-rate strap).
 */
abstract class ConnectableObject {

    val connection = ObjectConnection()

    /**
     * The link to the object is gone: the connection becomes DISCONNECTED, with isSuccess as its
     * GATT status.
     */
    open fun disconnectFrom(isSuccess: Boolean, deviceName: String, macAddress: String) {
        connection.update(
            ConnectionData(
                connectionState = ConnectionState.DISCONNECTED,
                isSuccess = isSuccess,
                deviceName = deviceName,
                macAddress = macAddress
            )
        )
    }
}
