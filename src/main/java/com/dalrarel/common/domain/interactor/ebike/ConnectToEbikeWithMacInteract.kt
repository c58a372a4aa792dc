/*
 * Starts or ends an ebike connection aimed at one MAC address, reading the shared Ebike.connection
 * state and acting through ConnectHelper. execute picks disconnect, cancel reconnection or scan
 * from the current state. onUpdateEbikeConnection handles later state changes by reporting an
 * invalid VIN, scanning again or reporting a failure. Results leave only through the three
 * callbacks.
 */
package com.dalrarel.common.domain.interactor.ebike

import android.content.Context
import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike

class ConnectToEbikeWithMacInteract private constructor(
        val macAddress: String,
        val appContext: Context,
        val onFinishScanNoResults: () -> Unit,
        val onErrorDuringScan: () -> Unit,
        val onErrorVinInvalid: () -> Unit
) : IConnectInteract {

    companion object {

        /**
         * Builds a new instance on every call; the constructor is private, so this is the only way
         * to create one.
         */
        @JvmStatic
        fun getInstance(macAddress: String, appContext: Context, onFinishScanNoResults: () -> Unit, onErrorDuringScan: () -> Unit,onErrorVinInvalid: () -> Unit): ConnectToEbikeWithMacInteract {
            return ConnectToEbikeWithMacInteract(macAddress,appContext, onFinishScanNoResults, onErrorDuringScan,onErrorVinInvalid)
        }
    }

    /**
     * Does nothing while a reconnect with cancel request is running. Otherwise it works as a
     * toggle, and only an idle connection starts the scan for macAddress.
     */
    fun execute() {
        if (!Ebike.connection.isReconnectingWithCancelRequest()) {
            if (Ebike.connection.isConnected()) {
                println("LOGBLE * Ebike.connection.isConnected() -> disconnect")
                ConnectHelper.disconnect(BleDeviceTypeEnum.EBIKE)
            } else if (Ebike.connection.isReconnecting()) {
                ConnectHelper.cancelReconnection(BleDeviceTypeEnum.EBIKE)
            } else {
                scanAndTryToConnect(macAddress,appContext)
            }
        }
    }

    private fun scanAndTryToConnect(macAddress: String,appContext: Context) {
        ConnectHelper.findAndConnectWithMac(appContext,
                BleDeviceTypeEnum.EBIKE,macAddress,
                { onFinishScanNoResults() },
                { onErrorDuringScan() })
    }

    override fun onUpdateEbikeConnection(connectionData: ConnectionData) {
        // A clean disconnect (DISCONNECTING to DISCONNECTED) whose diagnosis data fails isValid
        // ends in onErrorVinInvalid with no rescan; null diagnosis data falls through.
        if (connectionData.connectionState == ConnectionState.DISCONNECTED && connectionData.previousConnectionState == ConnectionState.DISCONNECTING) {
            val diagnosisData = Ebike.diagnosis.diagnosisData
            if (diagnosisData != null && !diagnosisData.isValid()) {
                onErrorVinInvalid()
                return
            }
        }
        // && binds tighter than ||, so this rescans when a cancelled reconnection has ended or
        // when the device that dropped is not the target. For example, execute disconnects another
        // bike, its DISCONNECTED update carries that bike's address, and the scan for macAddress
        // starts; dropping the target itself does not rescan.
        if (connectionData.connectionState == ConnectionState.DISCONNECTED && connectionData.previousConnectionState == ConnectionState.RECONNECTING_WITH_CANCEL_REQUEST ||
                connectionData.connectionState == ConnectionState.DISCONNECTED && connectionData.deviceAddress != macAddress) {
            scanAndTryToConnect(macAddress,appContext)
        } else if (connectionData.connectionState == ConnectionState.CONNECTION_FAILED && (connectionData.previousConnectionState == ConnectionState.CONNECTING || connectionData.previousConnectionState == ConnectionState.CONNECTED_NOT_VALIDATED)) {
            onErrorDuringScan()
        }
    }
}
