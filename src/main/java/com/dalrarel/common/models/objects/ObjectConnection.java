package com.dalrarel.common.models.objects;

import androidx.annotation.NonNull;

import com.dalrarel.common.utils.RxBus;

/**
 * The BLE connection of a connectable object: its last ConnectionData. Declared in Java so Kotlin
 * code reads it both as getConnectionData()/isConnected() and as the properties
 * connectionData/isConnected.
 */
public class ObjectConnection {

    @NonNull
    private ConnectionData connectionData =
            new ConnectionData(ConnectionState.DISCONNECTED, ConnectionState.DISCONNECTED, true, "", "", false);

    @NonNull
    public ConnectionData getConnectionData() {
        return connectionData;
    }

    /**
     * Stores the new data with the state it replaces as its previousConnectionState, then publishes
     * the data itself on RxBus (listen for ConnectionData).
     */
    public void update(@NonNull ConnectionData connectionData) {
        connectionData.setPreviousConnectionState(this.connectionData.getConnectionState());
        this.connectionData = connectionData;
        RxBus.INSTANCE.publish(connectionData);
    }

    /**
     * True while a GATT link is up, whether or not the object's VIN has been validated yet.
     */
    public boolean isConnected() {
        ConnectionState state = connectionData.getConnectionState();
        return state == ConnectionState.CONNECTED_NOT_VALIDATED || state == ConnectionState.CONNECTED_VALIDATED;
    }

    public boolean isReconnecting() {
        return connectionData.getConnectionState() == ConnectionState.RECONNECTING;
    }

    public boolean isReconnectingWithCancelRequest() {
        return connectionData.getConnectionState() == ConnectionState.RECONNECTING_WITH_CANCEL_REQUEST;
    }

    public boolean isDisconnectedOrConnectionFailed() {
        ConnectionState state = connectionData.getConnectionState();
        return state == ConnectionState.DISCONNECTED || state == ConnectionState.CONNECTION_FAILED;
    }
}
