/*
 * Turns one Android scan result, plus the GATT service profile to use, into a BleDevice with
 * default protocol fields and no gatt handle.
 */
package com.dalrarel.common.ble.mappers

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult

import com.dalrarel.common.ble.models.devices.BleDevice
import com.dalrarel.common.ble.models.gatt.GattService

fun mapperScanResultToBleDevice(
    scanResult: ScanResult,
    gattService: GattService
): BleDevice {

    val macAddress = scanResult.device.address
    // Falls back to the MAC address when the device reports no name, so the name is never null.
    val deviceName = scanResult.device.name ?: scanResult.device.address
    val bluetoothDevice: BluetoothDevice = scanResult.device
    val rssi = scanResult.rssi

    return BleDevice(
        macAddress,
        deviceName,
        bluetoothDevice,
        rssi,
        gattService
    )
}
