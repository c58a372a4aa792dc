/*
 * Wraps the default Bluetooth adapter to scan, connect, disconnect, write commands and enable
 * notifications on one device's GATT service. It is a coroutine scope built on MainScope, so timed
 * scans launched here run on the main dispatcher. Connection state lives in the GattService model.
 * connect and disconnect report to that model before they act on the link. The write and
 * notification methods act only when the model holds a non-null bleGatt. The scanning flag is
 * shared by scanDevicesUntil and stopScan.
 */
package com.dalrarel.common.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log

import com.dalrarel.common.ble.models.devices.BleDevice
import com.dalrarel.common.ble.models.gatt.GattService
import com.dalrarel.common.models.objects.ConnectionState

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BleManager : CoroutineScope {

    /**
     * Every launch here inherits this scope, and nothing in this object cancels it, so a running
     * scan outlives whoever started it.
     */
    private val mainScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * Default scan window of 2.5 seconds, used when scanDevicesUntil gets no period.
     */
    private const val MAX_SCAN_PERIOD_IN_MILLIS = 2500L
    /**
     * Set when a timed scan starts and cleared whenever a scan is stopped.
     */
    private var scanning = false

    private fun getAdapter(): BluetoothAdapter {
        @Suppress("DEPRECATION")
        return BluetoothAdapter.getDefaultAdapter()
    }

    internal fun getScanner(): BluetoothLeScanner {
        return getAdapter().bluetoothLeScanner
    }

    /**
     * Stops a scan early with the same callback that started it. The flag is cleared in finally,
     * so it resets even when the scanner throws.
     */
    fun stopScan(scanCallback: ScanCallback) {
        try {
            getScanner().stopScan(scanCallback)
        } catch (exception: Exception) {
            // Scanner may already be stopped or unavailable
        } finally {
            scanning = false
        }
    }

    /**
     * Starts a scan with an empty filter list, so every advertiser is reported. It waits
     * periodInMillis without blocking the main thread, then stops the scan with the same callback.
     * It returns the launched Job, and results reach the caller only through scanCallback.
     */
    fun scanDevicesUntil(
            settings: ScanSettings,
            periodInMillis: Long = MAX_SCAN_PERIOD_IN_MILLIS,
            scanCallback: ScanCallback
    ) = launch {
        scanning = true
        getScanner().startScan(ArrayList(), settings, scanCallback)
        delay(periodInMillis)
        try {
            getScanner().stopScan(scanCallback)
        } catch (exception: Exception) {
            // Scanner may already be stopped or unavailable
        } finally {
            scanning = false
        }
    }

    /**
     * Reports CONNECTING to the model only on a first attempt, so a reconnect keeps the state the
     * model already holds, such as RECONNECTING. ConnectCallback later branches on that state. The
     * returned BluetoothGatt goes to the caller, and connection events arrive on callback.
     */
    fun connect(
            bleDevice: BleDevice,
            context: Context,
            autoConnect: Boolean,
            callback: BluetoothGattCallback,
            isReconnecting: Boolean = false
    ): BluetoothGatt {
        if (!isReconnecting) {
            bleDevice.gattService.notifyModelToConnecting(bleDevice)
        }
        return bleDevice.device.connectGatt(context, autoConnect, callback)
    }

    /**
     * With a live bleGatt, the model hears DISCONNECTING, with the name falling back to the
     * address, and the link is asked to drop; ConnectCallback then reports the final state.
     * Without a live bleGatt, the model is told DISCONNECTED directly, unless it already reports a
     * connected state. Errors are logged, not rethrown.
     */
    fun disconnect(gattService: GattService) {
        try {
            gattService.bleGatt?.apply {
                gattService.notifyModelToDisconnecting(
                        device.address,
                        device.name ?: device.address
                )
                disconnect()
            } ?: run {
                with(gattService.getModelConnectionData()) {
                    // Si nunca hubo conexión "FORZAR"
                    if (connectionState != ConnectionState.CONNECTED_NOT_VALIDATED
                            && connectionState != ConnectionState.CONNECTED_VALIDATED
                    ) {
                        gattService.notifyModelToDisconnect(
                                deviceAddress, deviceName
                        )
                    }
                }
            }
        } catch (exception: Exception) {
            Log.d("BLE_MAN", "Disconnect from exception -> ${exception.message}")
            exception.printStackTrace()
        }
    }

    /**
     * Writes each fragment, in array order, to the first entry of characteristicsWriteOrdered on
     * the live link. A null bleGatt or an empty array writes nothing. Exceptions inside, such as
     * an empty ordered list, are printed, not passed on.
     */
    @Throws(Exception::class)
    fun sendCommand(gattService: GattService, commandFragments: Array<ByteArray>) {
        try {
            gattService.bleGatt?.let { bleGatt ->

                val gattServiceAux = bleGatt.getService(gattService.uuid)
                val gattCharacteristic =
                    gattService.characteristicsWriteOrdered[0]

                Log.i("LOGBLE", gattCharacteristic.uuid.toString())

                val characteristic = gattServiceAux?.getCharacteristic(
                        gattCharacteristic.uuid
                )

                commandFragments.forEach {
                    // The same characteristic object is reused, so each fragment replaces the
                    // previous value before its write call.
                    characteristic?.value = (it)
                    bleGatt.writeCharacteristic(characteristic)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Turns on local notifications for the first write characteristic, then writes
     * ENABLE_NOTIFICATION_VALUE to the descriptor the model lists first for it. A missing
     * characteristic or descriptor skips the write. A service absent from the gatt makes
     * getCharacteristic throw, which is logged as an exception.
     */
    @Throws(Exception::class)
    fun setProtocolNotification(gattService: GattService) {
        Log.d("VMM :: ${this.javaClass.simpleName} => ", "** setProtocolNotification** ")

        try {
            gattService.bleGatt?.let { bleGatt ->
                var gattServiceAux = bleGatt.getService(gattService.uuid)
                var writeCharacteristicGatt =
                        gattService.characteristicsWriteOrdered[0]
                val characteristic = gattServiceAux.getCharacteristic(
                        writeCharacteristicGatt.uuid
                )

                // Yields the written descriptor, or null so that the missing case is logged
                if (characteristic != null) {
                    bleGatt.setCharacteristicNotification(characteristic, true)
                    // The descriptor the model gives the characteristic, as ConnectCallback looks it up.
                    val descriptor = writeCharacteristicGatt.descriptors.firstOrNull()?.let {
                        characteristic.getDescriptor(it.uuid)
                    }
                    descriptor?.let {
                        it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        descriptor?.let { bleGatt.writeDescriptor(it) }
                    }
                    descriptor
                } else {
                    null
                }
            } ?: Log.d("VMM :: ${this.javaClass.simpleName} => ", "** setProtocolNotification**  es NULL")
        } catch (exception: Exception) {
            Log.d("VMM :: ${this.javaClass.simpleName} => ", "** setProtocolNotification**  Exception!!!")
            exception.printStackTrace()
        }
    }

}
