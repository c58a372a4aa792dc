package com.dalrarel.common.ble.connect

import android.content.Context
import com.dalrarel.common.ble.BleManager
import com.dalrarel.common.ble.ConnectCallback
import com.dalrarel.common.ble.IConnectListener
import com.dalrarel.common.ble.models.devices.BleDevice
import com.dalrarel.common.ble.scan.filters.BleFilter

/**
 * Connects to a device a scan found. A first attempt that fails is repeated, up to
 * MAX_CONNECT_ATTEMPTS in all; then the model is told the connection failed.
 */
class StratConnect(
    val bleFilterQueue: BleFilter,
    private val context: Context,
    private val bleDevice: BleDevice,
    private val isReconnecting: Boolean = false
) : IConnectListener {
    private var attempts = 0

    fun connect() {
        attempts++
        // A repeated attempt keeps the model in the state the first one set.
        BleManager.connect(bleDevice, context, false, ConnectCallback(bleDevice, this), isReconnecting || attempts > 1)
    }

    override fun onConnection() {
    }

    override fun onDisconnected() {
    }

    override fun onRepeatConnecting() {
        if (attempts < MAX_CONNECT_ATTEMPTS) connect() else bleDevice.gattService.notifyModelToFailed(bleDevice)
    }

    companion object {
        const val MAX_CONNECT_ATTEMPTS = 3
    }
}
