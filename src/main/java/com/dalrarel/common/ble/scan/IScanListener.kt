/*
 * Scan outcomes: a filter with matches, no result, or an error code.
 */
package com.dalrarel.common.ble.scan

import com.dalrarel.common.ble.scan.filters.BleFilter

interface IScanListener {
    fun onFinishScan(bleFilter: BleFilter)
    fun onFinishScanNoResult()
    fun onErrorScan(errorCode: Int)
}
