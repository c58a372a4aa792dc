package com.dalrarel.common.models.objects

/**
 * States of the BLE link to a connectable object. CONNECTED_NOT_VALIDATED is a GATT link whose
 * object has not yet answered with a valid VIN; CONNECTED_VALIDATED follows a valid one.
 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED_NOT_VALIDATED,
    CONNECTED_VALIDATED,
    CONNECTION_FAILED,
    DISCONNECTING,
    RECONNECTING,
    RECONNECTING_WITH_CANCEL_REQUEST
}
