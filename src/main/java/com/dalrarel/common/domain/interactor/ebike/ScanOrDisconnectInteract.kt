/*
 * Either scans for ebikes and hands the result list to a caller, or ends the current ebike
 * connection, depending on the shared Ebike.connection state.
 */
package com.dalrarel.common.domain.interactor.ebike

import android.bluetooth.le.ScanResult
import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike

class ScanOrDisconnectInteract private constructor(
        val onScanResults: (scanList: List<ScanResult>) -> Unit,
        val onScanError: () -> Unit
) : IConnectInteract {

    companion object {

        /**
         * Parameters are passed by position: onScanResultsStrategyFirst becomes onScanResults and
         * onErrorStrategyFirst becomes onScanError.
         */
        @JvmStatic
        fun getInstance(onScanResultsStrategyFirst: (scanList: List<ScanResult>) -> Unit, onErrorStrategyFirst: () -> Unit): ScanOrDisconnectInteract {
            return ScanOrDisconnectInteract(onScanResultsStrategyFirst, onErrorStrategyFirst)
        }
    }

    /**
     * Skips everything during a reconnect with cancel request, disconnects if connected, cancels
     * if reconnecting, and scans only when idle.
     */
    fun execute() {
        if (!Ebike.connection.isReconnectingWithCancelRequest()) {
            if (Ebike.connection.isConnected()) {
                ConnectHelper.disconnect(BleDeviceTypeEnum.EBIKE)
            } else if (Ebike.connection.isReconnecting()) {
                ConnectHelper.cancelReconnection(BleDeviceTypeEnum.EBIKE)
            } else {
                scan()
            }
        }
    }

    override fun onUpdateEbikeConnection(connectionData: ConnectionData) {
        if (connectionData.connectionState == ConnectionState.CONNECTION_FAILED && (connectionData.previousConnectionState != ConnectionState.CONNECTING || connectionData.previousConnectionState == ConnectionState.CONNECTED_NOT_VALIDATED)) {}
    }

    /**
     * Scan results and errors are forwarded unchanged to the stored callbacks.
     */
    private fun scan() {
        ConnectHelper.findDevices(BleDeviceTypeEnum.EBIKE,
                { scanList -> onScanResults(scanList) },
                { onScanError() })
    }
}
