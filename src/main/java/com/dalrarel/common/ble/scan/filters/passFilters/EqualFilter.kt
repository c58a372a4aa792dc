package com.dalrarel.common.ble.scan.filters.passFilters

import android.bluetooth.le.ScanResult
import com.dalrarel.common.ble.scan.filters.scanResultValues.IScanResultValue

/**
 * Passes a scan result whose value equals the given one.
 */
class EqualFilter(val value: String, val scanResultValue: IScanResultValue) {
    fun pass(scanResult: ScanResult): Boolean = scanResultValue.getValue(scanResult) == value
}
