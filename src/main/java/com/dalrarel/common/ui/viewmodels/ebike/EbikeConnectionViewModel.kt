/*
 * Exposes e-bike connection state, connection errors and BLE scan results to the UI as LiveData.
 * EbikeConnectionInteractor pushes each ConnectionData into updateConnection, which publishes it,
 * clears the error unless the state is CONNECTION_FAILED, and forwards it to the strategy held in
 * connectInteract. Each public connect or scan method runs a strategy and then stores it in
 * connectInteract. Its callbacks post an error code or scan results, and most of them reset
 * connectInteract to null. The subscription to connection updates is requested when either
 * connection LiveData is first read, and it is released in onCleared.
 */
package com.dalrarel.common.ui.viewmodels.ebike

import android.bluetooth.le.ScanResult
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrarel.common.domain.interactor.ebike.ConnectToEbikeWithMacInteract
import com.dalrarel.common.domain.interactor.ebike.ConnectToFirstInteract
import com.dalrarel.common.domain.interactor.ebike.EbikeConnectionInteractor
import com.dalrarel.common.domain.interactor.ebike.IConnectInteract
import com.dalrarel.common.domain.interactor.ebike.ScanOrDisconnectInteract
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState

class EbikeConnectionViewModel : ViewModel() {

    val connectionInteract = EbikeConnectionInteractor(this::updateConnection)
    /**
     * Both lazy initializers request the subscription, so whichever of ebikeConnectionData or
     * ebikeConnectionError is read first starts it.
     */
    private val connectionData by lazy { MutableLiveData<ConnectionData>().apply {
        connectionInteract.subscribeToEbikeConnectionIfNotYet()
    } }

    private val connectionError by lazy { MutableLiveData<ConnectionError>().apply {
       // Observers start from an explicit NO_ERROR value instead of an empty LiveData.
       postValue(ConnectionError.NO_ERROR)
        connectionInteract.subscribeToEbikeConnectionIfNotYet()
    } }
    private val mutableScanResults: MutableLiveData<List<ScanResult>> by lazy { MutableLiveData<List<ScanResult>>() }
    /**
     * Holds the running strategy so updateConnection can forward connection updates to it; null
     * when no strategy is active.
     */
    var connectInteract: IConnectInteract? = null

    override fun onCleared() {
        super.onCleared()
        connectionInteract.unSubscribe()
    }

    val ebikeConnectionData: LiveData<ConnectionData> get() = connectionData
    val ebikeConnectionError: LiveData<ConnectionError> get() = connectionError
    val scanResults: LiveData<List<ScanResult>> get() = mutableScanResults

    fun connectToEbikeWithMac(macAddress: String, appContext: Context) {
        ConnectToEbikeWithMacInteract.getInstance(macAddress,
                appContext,
                this::onFinishScanNoResultsStrategyMac,
                this::onErrorDuringScanStrategyMac,
                this::onErrorVinInvalidStrategyMac).run {
            execute()
            // The strategy is stored after execute so that later ConnectionData updates reach it.
            connectInteract = this
        }
    }

    fun connectToEbikeToFirst(appContext: Context) {
        ConnectToFirstInteract.getInstance(appContext,
                this::onScanResultsStrategyFirst,
                this::onErrorStrategyFirst,
                this::onErrorVinInvalidStrategyFirst).run {
            execute()
            connectInteract = this
        }
    }

    fun scanOrDisconnect() {
        ScanOrDisconnectInteract.getInstance(this::onScanResults, this::onScanError).run {
            execute()
            connectInteract = this
        }
    }

    /**
     * postValue lets callers on any thread clear the error; LiveData delivers the value on the
     * main thread.
     */
    fun resetConnectionError() { connectionError.postValue(ConnectionError.NO_ERROR) }

    private fun onErrorDuringScanStrategyMac() {
        connectionError.postValue(ConnectionError.ERROR_DURING_SCAN_MAC_STRATEGY)
        connectInteract = null
    }

    private fun onErrorVinInvalidStrategyMac() {
        connectionError.postValue(ConnectionError.ERROR_VIN_INVALID)
        connectInteract = null
    }

    private fun onFinishScanNoResultsStrategyMac() {
        connectionError.postValue(ConnectionError.NO_SCAN_RESULTS_MAC_STRATEGY)
        connectInteract = null
    }

    /**
     * Unlike the other callbacks, this keeps connectInteract, so the first-device strategy still
     * receives connection updates after its results arrive.
     */
    private fun onScanResultsStrategyFirst(bleList: List<ScanResult>) {
        mutableScanResults.postValue(bleList)
        connectionError.postValue(ConnectionError.NO_ERROR)
    }

    private fun onErrorStrategyFirst() {
        connectionError.postValue(ConnectionError.ERROR_TO_FIRST_STRATEGY)
        connectInteract = null }

    private fun onErrorVinInvalidStrategyFirst() {
        connectionError.postValue(ConnectionError.ERROR_VIN_INVALID)
        connectInteract = null }

    /**
     * Results from scanOrDisconnect end that strategy, so connectInteract is cleared along with
     * the error.
     */
    private fun onScanResults(bleList: List<ScanResult>) {
        mutableScanResults.postValue(bleList)
        connectionError.postValue(ConnectionError.NO_ERROR)
        connectInteract = null
    }

    private fun onScanError() {
        connectionError.postValue(ConnectionError.NO_SCAN_RESULT)
        connectInteract = null
    }

    private fun updateConnection(connectionData: ConnectionData) {
        this.connectionData.postValue(connectionData)
        // For example, a CONNECTION_FAILED update leaves any earlier error in place, while any
        // other state resets it to NO_ERROR.
        if (connectionData.connectionState != ConnectionState.CONNECTION_FAILED) connectionError.postValue(
            ConnectionError.NO_ERROR)
        // The safe call skips forwarding when no strategy is active.
        connectInteract?.onUpdateEbikeConnection(connectionData)
    }
}
