/*
 * Starts or ends an ebike connection to whichever bike the first-device strategy of ConnectHelper
 * picks, based on the shared Ebike.connection state. execute chooses disconnect, cancel
 * reconnection or scan. onUpdateEbikeConnection turns later state changes into an invalid-VIN
 * report, a new scan or an error callback. A disconnect that execute itself causes is followed by
 * a fresh scan.
 */
package com.dalrarel.common.domain.interactor.ebike

import android.bluetooth.le.ScanResult
import android.content.Context
import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike

class ConnectToFirstInteract private constructor(
        val appContext: Context,
        val onScanResultsStrategyFirst: (scanList: List<ScanResult>) -> Unit,
        val onErrorStrategyFirst: () -> Unit,
        val onErrorVinInvalid: () -> Unit) : IConnectInteract {

    companion object {

        @JvmStatic
        fun getInstance(appContext: Context, onScanResultsStrategyFirst: (scanList: List<ScanResult>) -> Unit, onErrorStrategyFirst: () -> Unit,onErrorVinInvalid: () -> Unit): ConnectToFirstInteract {
            return ConnectToFirstInteract(appContext,onScanResultsStrategyFirst, onErrorStrategyFirst,onErrorVinInvalid)
        }
    }

    /**
     * Nothing happens while a reconnect with cancel request is running; any later DISCONNECTED
     * update starts a scan on its own.
     */
    fun execute() {
        if (!Ebike.connection.isReconnectingWithCancelRequest()) {
            if (Ebike.connection.isConnected()) {
                ConnectHelper.disconnect(BleDeviceTypeEnum.EBIKE)
            } else if (Ebike.connection.isReconnecting()) {
                ConnectHelper.cancelReconnection(BleDeviceTypeEnum.EBIKE)
            } else {
                scanAndTryToConnect()
            }
        }
    }

    override fun onUpdateEbikeConnection(connectionData: ConnectionData) {
    if (connectionData.connectionState == ConnectionState.DISCONNECTED && connectionData.previousConnectionState == ConnectionState.DISCONNECTING) {
            val diagnosisData = Ebike.diagnosis.diagnosisData
            if (diagnosisData != null && !diagnosisData.isValid()) {
                onErrorVinInvalid()
                return
            }
        }
        // Any DISCONNECTED, whatever the device address or previous state, rescans once the VIN
        // check above has passed or been skipped.
        if (connectionData.connectionState == ConnectionState.DISCONNECTED) {
            scanAndTryToConnect()
        } else if (connectionData.connectionState == ConnectionState.CONNECTION_FAILED && (connectionData.previousConnectionState == ConnectionState.CONNECTING || connectionData.previousConnectionState == ConnectionState.CONNECTED_NOT_VALIDATED)) {
            onErrorStrategyFirst()
        }
    }

    private fun scanAndTryToConnect() {
        ConnectHelper.findOrConnectFirst(appContext,
                BleDeviceTypeEnum.EBIKE,
                { scanList -> onScanResultsStrategyFirst(scanList) },
                { onErrorStrategyFirst() })
    }
}
