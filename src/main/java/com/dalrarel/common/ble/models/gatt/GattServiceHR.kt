/*
 * Maps connection events of a heart-rate strap onto Pulsometer's connection. Most notify methods
 * first set or clear the shared BluetoothGatt, then push a ConnectionData through the private
 * update helper. The two disconnect methods instead go through Pulsometer.disconnectFrom, which
 * publishes DISCONNECTED. Connecting and connected store the device's gatt. Failure, reconnecting,
 * a cancel request and the BleDevice disconnect drop it to null, while disconnecting and the
 * string-based disconnect leave it as it was.
 */
package com.dalrarel.common.ble.models.gatt

import com.dalrarel.common.ble.models.devices.BleDevice
import com.dalrarel.common.ble.models.gatt.GattCharacteristicPropertyEnum.NOTIFY
import com.dalrarel.common.ble.models.gatt.GattCharacteristicPropertyEnum.WRITE
import com.dalrarel.common.models.heartrate.Pulsometer
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.protocol.FactoryProtocol
import com.dalrarel.common.protocol.IProtocol
import com.dalrarel.common.protocol.ProtocolVersions

import java.util.UUID

/**
 * The standard Bluetooth heart-rate service (0x180D) of a strap; its connection states go to
 * Pulsometer, as GattServiceEbike's go to Ebike.
 */
object GattServiceHR : GattService() {

    override val name: String = "Heart Rate"
    /**
     * The 16-bit number 0x180D written in the Bluetooth base UUID form; GattServiceFilter matches
     * advertised service UUIDs against this value.
     */
    override val uuid: UUID = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB")
    override val type: String = ""
    override val summary: String = "Heart rate service"
    override val assignedNumber: String = "0x180D"
    override val specification: String = ""

    /**
     * Order matters: entry 0 is the notifying measurement with the 0x2902 client configuration
     * descriptor, and entry 1 is the writable control point. The two ordered lists below pick
     * these by index.
     */
    override val characteristics: Array<GattCharacteristic> =
        arrayOf(
            GattCharacteristic(
                uuid = UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB"),
                name = "Heart Rate Measurement",
                properties = listOf(NOTIFY),
                descriptors = listOf(GattDescriptor(uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")))
            ),
            GattCharacteristic(
                uuid = UUID.fromString("00002A39-0000-1000-8000-00805F9B34FB"),
                name = "Heart Rate Control Point",
                properties = listOf(WRITE)
            )
        )

    override val characteristicsReadNotifyOrdered: List<GattCharacteristic>
        get() = listOf(characteristics[0])

    override val characteristicsWriteOrdered: List<GattCharacteristic>
        get() = listOf(characteristics[1])

    /**
     * Being a var, a new value changes the protocol that getProtocol builds on its next call.
     */
    override var protocolVersion: String = ProtocolVersions.HR.value

    override fun notifyModelToConnecting(bleDevice: BleDevice) {
        setBleGatt(bleDevice.gatt)
        update(ConnectionState.CONNECTING, bleDevice.address, bleDevice.name)
    }

    /**
     * gattStatusOk becomes isSuccess of the CONNECTED_VALIDATED update, so a failed GATT status
     * still reports that state.
     */
    override fun notifyModelToConnect(bleDevice: BleDevice, gattStatusOk: Boolean) {
        setBleGatt(bleDevice.gatt)
        // A strap has no VIN to validate.
        update(ConnectionState.CONNECTED_VALIDATED, bleDevice.address, bleDevice.name, gattStatusOk)
    }

    override fun notifyModelToDisconnecting(macAddress: String, deviceName: String) =
        update(ConnectionState.DISCONNECTING, macAddress, deviceName)

    /**
     * The gatt is cleared before Pulsometer publishes DISCONNECTED, so it is already null at that
     * point.
     */
    override fun notifyModelToDisconnect(bleDevice: BleDevice, gattStatusOk: Boolean) {
        setBleGatt(null)
        Pulsometer.disconnectFrom(gattStatusOk, bleDevice.name, bleDevice.address)
    }

    /**
     * Unlike the BleDevice overload, this one reports success and leaves the held gatt untouched.
     */
    override fun notifyModelToDisconnect(macAddress: String, deviceName: String) =
        Pulsometer.disconnectFrom(true, deviceName, macAddress)

    override fun notifyModelToFailed(bleDevice: BleDevice) {
        setBleGatt(null)
        update(ConnectionState.CONNECTION_FAILED, bleDevice.address, bleDevice.name)
    }

    override fun notifyModelToReconnecting(macAddress: String, deviceName: String) {
        setBleGatt(null)
        update(ConnectionState.RECONNECTING, macAddress, deviceName)
    }

    override fun notifyModelToRequestCancelReconnection(macAddress: String, deviceName: String) {
        setBleGatt(null)
        update(ConnectionState.RECONNECTING_WITH_CANCEL_REQUEST, macAddress, deviceName)
    }

    override fun getModelConnectionData(): ConnectionData = Pulsometer.connection.getConnectionData()

    override fun getProtocol(): IProtocol = FactoryProtocol.getProtocol(protocolVersion)

    /**
     * For example, notifyModelToFailed gives ConnectionData(CONNECTION_FAILED, isSuccess = true,
     * name, address); only notifyModelToConnect passes a GATT status instead of the default.
     */
    private fun update(state: ConnectionState, macAddress: String, deviceName: String, isSuccess: Boolean = true) =
        Pulsometer.connection.update(ConnectionData(state, isSuccess = isSuccess, deviceName = deviceName, macAddress = macAddress))
}
