/*
 * Holds one scanned peripheral: its address, name, signal strength, service profile, protocol
 * version fields and a connection handle.
 */
package com.dalrarel.common.ble.models.devices

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt

import com.dalrarel.common.ble.models.gatt.GattService
import com.dalrarel.common.protocol.ProtocolVersions

data class BleDevice(
    val address: String,
    val name: String,
    val device: BluetoothDevice,
    val rssi: Int,
    val gattService: GattService,
    val hasProtocolVersion: Boolean = false,
    val protocolVersion: String = ProtocolVersions.DEFAULT.value,
    var gatt : BluetoothGatt? = null
)
