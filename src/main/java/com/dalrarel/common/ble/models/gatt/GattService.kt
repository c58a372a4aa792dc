/*
 * Base for the GATT services. A subclass supplies the service's UUID and characteristics, turns
 * connection events into states on its model, and names its protocol. The one piece of shared
 * state is the current BluetoothGatt. It is held privately here: subclasses set it through
 * setBleGatt when a connection starts, and pass null when one ends or fails, as GattServiceHR
 * does. Readers go through bleGatt.
 */
package com.dalrarel.common.ble.models.gatt

import android.bluetooth.BluetoothGatt
import com.dalrarel.common.ble.models.devices.BleDevice
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.protocol.IProtocol
import java.util.UUID

/**
 * A GATT service the app talks to, with the model its connection states go to and the protocol
 * its notifications go to. bleGatt is the connection in use, or null.
 */
abstract class GattService {
    abstract val name: String
    abstract val uuid: UUID
    abstract val type: String
    abstract val summary: String
    abstract val assignedNumber: String
    abstract val specification: String
    abstract val characteristics: Array<GattCharacteristic>
    /**
     * These hold characteristics in the order they are used; in GattServiceHR each holds one entry
     * of characteristics.
     */
    abstract val characteristicsReadNotifyOrdered: List<GattCharacteristic>
    abstract val characteristicsWriteOrdered: List<GattCharacteristic>
    abstract var protocolVersion: String

    private var gatt: BluetoothGatt? = null
    val bleGatt: BluetoothGatt?
        get() = gatt

    fun setBleGatt(gatt: BluetoothGatt?) {
        this.gatt = gatt
    }

    abstract fun notifyModelToConnecting(bleDevice: BleDevice)
    abstract fun notifyModelToConnect(bleDevice: BleDevice, gattStatusOk: Boolean)
    abstract fun notifyModelToDisconnecting(macAddress: String, deviceName: String)
    abstract fun notifyModelToDisconnect(bleDevice: BleDevice, gattStatusOk: Boolean)
    abstract fun notifyModelToDisconnect(macAddress: String, deviceName: String)
    abstract fun notifyModelToFailed(bleDevice: BleDevice)
    abstract fun notifyModelToReconnecting(macAddress: String, deviceName: String)
    abstract fun notifyModelToRequestCancelReconnection(macAddress: String, deviceName: String)
    abstract fun getModelConnectionData(): ConnectionData
    abstract fun getProtocol(): IProtocol
}
