/*
 * Runs a low-latency BLE scan through BleManager, passes each result to a BleFilter and reports
 * the outcome to an IScanListener. scan must run first, since it sets the listener and Job the
 * other members use. On normal job completion the listener receives the filter if anything
 * matched, otherwise a no-result call. Cancellation produces no callback, and a scan failure stops
 * scanning and forwards the error code.
 */
package com.dalrarel.common.ble.scan

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings

import com.dalrarel.common.ble.BleManager
import com.dalrarel.common.ble.scan.filters.BleFilter

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job

@Suppress("unused")
class ScannerGattTime(private val filter:BleFilter):ScanCallback(), IScanner{
    private lateinit var scanResultsListener: IScanListener
    private lateinit var scanJob:Job
    override fun onBatchScanResults(results: MutableList<ScanResult>) {
    }

    override fun onScanFailed(errorCode: Int) {
        BleManager.stopScan(this)
        scanResultsListener.onErrorScan(errorCode)
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        filter.passFilter(result)
    }


    override fun scan( listener: IScanListener, scanDurationInMillis: Long) {
        scanResultsListener=listener
        val scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build()
        scanJob = BleManager.scanDevicesUntil(scanSettings,scanDurationInMillis,this)
        scanJob.invokeOnCompletion {
            // abortAndNoNotify cancels with this exception type, so an abort skips every listener
            // callback.
            if (it is CancellationException) return@invokeOnCompletion
            try {
                if (filter.hasAtLeastOneMatchInAnyService()) listener.onFinishScan(filter) else listener.onFinishScanNoResult()
            }
            catch (e:Exception) {
                e.printStackTrace()
                listener.onErrorScan(0)
            }
        }

    }

    fun stopButNotify() {
        BleManager.stopScan(this)
    }

    fun abortAndNoNotify() {
        stopButNotify()
        // Guards against an abort before scan has ever run.
        if (::scanJob.isInitialized)
            if (scanJob.isCancelled==false)
                scanJob.cancel(CancellationException("Abort Scan"))
    }

}
