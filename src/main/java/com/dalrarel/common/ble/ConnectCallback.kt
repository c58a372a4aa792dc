/*
 * Handles GATT events for one BleDevice and keeps its GattService model and an IConnectListener in
 * step. On success the chain runs from connection to service discovery, then to enabling
 * notifications on the first read/notify characteristic. Only a successful descriptor write marks
 * the device connected and stores the gatt. A failed link is sorted by the model's current state:
 * a first attempt is retried through the listener, a failed reconnect is marked failed, and a live
 * link is marked disconnected. Incoming notifications go to the protocol the model supplies.
 */
package com.dalrarel.common.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.util.Log

import com.dalrarel.common.ble.models.devices.BleDevice
import com.dalrarel.common.models.objects.ConnectionState

class ConnectCallback(
    val bleDevice: BleDevice,
    val listener: IConnectListener
) : BluetoothGattCallback() {

    /**
     * status tells a clean event from an error, and newState tells where the link ended up.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            when (newState) {
                // Discovery continues the chain in onServicesDiscovered; nothing reports the
                // device connected yet.
                BluetoothProfile.STATE_CONNECTED -> gatt.discoverServices()
                BluetoothProfile.STATE_DISCONNECTED -> {
                    val device = bleDevice
                    listener.onDisconnected()
                    bleDevice.gattService.notifyModelToDisconnect(device, true)
                    // close releases this BluetoothGatt, so a later attempt needs a new one from
                    // BleManager.connect.
                    gatt.close()
                }
                else -> {
                }
            }
        } else {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.let { btgatt ->
                    val gattState = bleDevice
                            .gattService
                            .getModelConnectionData().connectionState
                    // Example: a first attempt that fails still has state CONNECTING, set by
                    // BleManager.connect, so the listener is asked to retry instead of hearing a
                    // disconnect. Any other state only closes the gatt.
                    when {
                        gattState == ConnectionState.CONNECTING -> {
                            listener.onRepeatConnecting()
                        }
                        gattState == ConnectionState.RECONNECTING -> {
                            bleDevice.gattService.notifyModelToFailed(bleDevice)
                            listener.onDisconnected()
                        }
                        gattState == ConnectionState.CONNECTED_VALIDATED
                                || gattState == ConnectionState.CONNECTED_NOT_VALIDATED
                                || gattState == ConnectionState.RECONNECTING_WITH_CANCEL_REQUEST
                        -> {
                            bleDevice.gattService.notifyModelToDisconnect(bleDevice, true)
                            listener.onDisconnected()
                        }
                        else -> {
                        }
                    }
                    btgatt.close()
                }
            } else
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Connected despite an error status: drop the connection
                    BleManager.disconnect(bleDevice.gattService)
                }
        }
    }

    /**
     * Events from a gatt with another address are ignored. Index 0 and descriptors[0] require at
     * least one characteristic and one descriptor in the model; otherwise the catch below runs. If
     * setCharacteristicNotification returns false, nothing further happens.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            try {
                if (bleDevice.address == gatt.device.address) {

                    var service = gatt.getService(bleDevice.gattService.uuid)
                    var gattCharacteristic = bleDevice.gattService.characteristicsReadNotifyOrdered[0]

                    val characteristic = service.getCharacteristic(
                            gattCharacteristic.uuid
                    )

                    if (gatt.setCharacteristicNotification(characteristic, true)) {
                        val descriptor = characteristic.getDescriptor(
                                gattCharacteristic.descriptors[0].uuid
                        )
                        // The completion of this write returns in onDescriptorWrite, which
                        // finishes the connection.
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE

                        gatt.writeDescriptor(descriptor)
                    }
                }
            } catch (e: Exception) {
                // Missing service, characteristic or descriptor: the model is marked as failed,
                // the listener hears a disconnect and the link is dropped.
                bleDevice.gattService.notifyModelToFailed(bleDevice)
                listener.onDisconnected()
                gatt.disconnect()
                gatt.close()
            }
        }
    }

    /**
     * Write completions are not handled, so BleManager.sendCommand gets no acknowledgement here.
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {

    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        // Each notification from this device reaches the model's protocol in two forms: first the
        // raw bytes, then the characteristic itself.
        if (bleDevice.address == gatt.device.address) {
            val protocol = bleDevice.gattService.getProtocol()

            Log.d(
                "VMM :: ${this.javaClass.simpleName} => ",
                "onCharacteristicChanged protocol : ${protocol::class.java.simpleName}"
            )

            val data = characteristic.value
            protocol.newMessage(data)

            protocol.newMessage(characteristic)
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        // Reads are only logged; their value is not used.
        Log.d(
            "VMM :: ${this.javaClass.simpleName} => ",
            "onCharacteristicRead"
        )
    }

    /**
     * Last step of connecting, reached after onServicesDiscovered writes the notification
     * descriptor.
     */
    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (bleDevice.address == gatt.device.address) {
                // The gatt is stored for every successful write from this device, whichever state
                // branch follows.
                bleDevice.gatt = gatt
                val connectionState = bleDevice.gattService.getModelConnectionData().connectionState
                // CONNECTING or RECONNECTING becomes connected, and the listener hears first, then
                // the model. RECONNECTING_WITH_CANCEL_REQUEST means a cancel arrived during the
                // reconnect, so the new link is dropped through BleManager.disconnect. Other
                // states change nothing.
                when (connectionState) {
                    ConnectionState.CONNECTING,
                    ConnectionState.RECONNECTING -> {
                        listener.onConnection()
                        bleDevice.gattService.notifyModelToConnect(bleDevice, true)
                    }
                    ConnectionState.RECONNECTING_WITH_CANCEL_REQUEST -> {
                        listener.onDisconnected()
                        BleManager.disconnect(gattService = bleDevice.gattService)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
