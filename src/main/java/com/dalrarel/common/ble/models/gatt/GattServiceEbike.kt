/*
 * Defines one BLE service profile as a singleton: its UUID, three characteristics, and which of
 * them are read or subscribed to and which are written. The notifyModelTo callbacks turn
 * connection lifecycle events into state changes for Ebike. Most of them publish a ConnectionData
 * through Ebike.connection.update, and both disconnect overloads go through Ebike.disconnectFrom
 * instead. Six of the eight callbacks also set or clear the shared gatt handle through setBleGatt.
 * The mutable protocolVersion decides which IProtocol getProtocol returns, and it is read again on
 * every call.
 */
package com.dalrarel.common.ble.models.gatt

import com.dalrarel.common.ble.models.devices.BleDevice
import com.dalrarel.common.ble.models.gatt.GattCharacteristicPropertyEnum.NOTIFY
import com.dalrarel.common.ble.models.gatt.GattCharacteristicPropertyEnum.READ
import com.dalrarel.common.ble.models.gatt.GattCharacteristicPropertyEnum.WRITE
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ConnectionState.CONNECTION_FAILED
import com.dalrarel.common.models.objects.ConnectionState.DISCONNECTING
import com.dalrarel.common.models.objects.ConnectionState.RECONNECTING
import com.dalrarel.common.models.objects.ConnectionState.RECONNECTING_WITH_CANCEL_REQUEST
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.FactoryProtocol
import com.dalrarel.common.protocol.IProtocol
import com.dalrarel.common.protocol.ProtocolVersions

import java.util.UUID

object GattServiceEbike : GattService() {

    override val name: String = "EBM"
    override val uuid: UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB")
    override val type: String = ""
    override val summary: String = "EBM Service description"
    override val assignedNumber: String = "0xFFE0"
    override val specification: String = ""

    /**
     * The ordered lists below pick from this array by index, so reordering it changes which
     * characteristic is read and which is written. Only the first entry lists the standard 0x2902
     * Client Characteristic Configuration descriptor. The button characteristic keeps the empty
     * default even though it allows NOTIFY.
     */
    override val characteristics: Array<GattCharacteristic> =
        arrayOf(

            GattCharacteristic(
                uuid = UUID.fromString("0000FFD1-0000-1000-8000-00805F9B34FB"),
                name = "EBM Read",
                properties = listOf(
                    READ,
                    NOTIFY,
                ),
                descriptors = listOf(
                    GattDescriptor(
                        uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
                    )
                )
            ),

            GattCharacteristic(
                uuid = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB"),
                name = "EBM Button Read",
                properties = listOf(
                    READ,
                    NOTIFY
                )
            ),

            GattCharacteristic(
                uuid = UUID.fromString("0000FFE2-0000-1000-8000-00805F9B34FB"),
                name = "EBM Write",
                properties = listOf(
                    WRITE,
                )
            )

        )

    /**
     * This is a getter, so a new list is built on each access. It always holds characteristic 0
     * first and then characteristic 1.
     */
    override val characteristicsReadNotifyOrdered: List<GattCharacteristic>
        get() = listOf(
            characteristics[0],
            characteristics[1]
        )

    /**
     * Only index 2 is written, and its properties list WRITE alone.
     */
    override val characteristicsWriteOrdered: List<GattCharacteristic>
        get() = listOf(
            characteristics[2]
        )

    /**
     * Stores the device's gatt handle, which may still be null, before publishing CONNECTING with
     * isSuccess fixed to true.
     */
    override fun notifyModelToConnecting(bleDevice: BleDevice) {
        setBleGatt(bleDevice.gatt)
        Ebike.connection.update(
            ConnectionData(
                connectionState = ConnectionState.CONNECTING,
                isSuccess = true,
                deviceName = bleDevice.name,
                macAddress = bleDevice.address
        ))
    }

    /**
     * Publishes CONNECTED_NOT_VALIDATED whatever gattStatusOk is. A failed status still reports
     * this state, only with isSuccess false.
     */
    override fun notifyModelToConnect(
        bleDevice: BleDevice,
        gattStatusOk: Boolean
    ) {
        setBleGatt(bleDevice.gatt)
        Ebike.connection.update(
            ConnectionData(
                connectionState = ConnectionState.CONNECTED_NOT_VALIDATED,
                isSuccess = gattStatusOk,
                deviceName = bleDevice.name,
                macAddress = bleDevice.address
            ))
    }

    /**
     * Leaves the stored gatt untouched and reports DISCONNECTING with isSuccess true.
     */
    override fun notifyModelToDisconnecting(macAddress: String, deviceName: String) {
        Ebike.connection.update(ConnectionData(
            connectionState = DISCONNECTING,
            macAddress = macAddress,
            deviceName = deviceName,
            isSuccess = true
        ))
    }

    /**
     * Clears the stored gatt first, then hands the final state to Ebike.disconnectFrom instead of
     * building ConnectionData here.
     */
    override fun notifyModelToDisconnect(bleDevice: BleDevice, gattStatusOk: Boolean) {
        setBleGatt(null)
        Ebike.disconnectFrom(
            isSuccess = gattStatusOk,
            deviceName = bleDevice.name,
            macAddress = bleDevice.address
        )
    }

    /**
     * This overload takes only an address and a name. It never calls setBleGatt and always passes
     * isSuccess true.
     */
    override fun notifyModelToDisconnect(macAddress: String, deviceName: String) {
        Ebike.disconnectFrom(
            isSuccess = true,
            deviceName = deviceName,
            macAddress = macAddress)
    }

    override fun getModelConnectionData(): ConnectionData{
        return Ebike.connection.getConnectionData()
    }

    /**
     * No isSuccess is passed here or in the two reconnect callbacks below, so ConnectionData's own
     * default applies.
     */
    override fun notifyModelToFailed(bleDevice: BleDevice){
        setBleGatt(null)
        Ebike.connection.update(ConnectionData(
            connectionState = CONNECTION_FAILED,
            deviceName = bleDevice.name,
            macAddress = bleDevice.address
        ))
    }

    /**
     * Drops the gatt handle before announcing RECONNECTING.
     */
    override fun notifyModelToReconnecting(macAddress: String, deviceName: String) {
        setBleGatt(null)
        Ebike.connection.update(ConnectionData(
            connectionState = RECONNECTING,
            macAddress = macAddress,
            deviceName = deviceName
        ))
    }

    /**
     * Like the callback above, but it publishes RECONNECTING_WITH_CANCEL_REQUEST.
     */
    override fun notifyModelToRequestCancelReconnection(macAddress: String, deviceName: String) {
        setBleGatt(null)
        Ebike.connection.update(ConnectionData(
            connectionState = RECONNECTING_WITH_CANCEL_REQUEST,
            macAddress = macAddress,
            deviceName = deviceName
        ))
    }

    /**
     * Starts at the DEFAULT version and can be reassigned at any time.
     */
    override var protocolVersion: String = ProtocolVersions.DEFAULT.value

    /**
     * Asks FactoryProtocol for the current protocolVersion on each call. Nothing is cached here,
     * so a changed version takes effect on the next call.
     */
    override fun getProtocol(): IProtocol {
        return FactoryProtocol.getProtocol(protocolVersion)
    }

}
