package com.dalrarel.common.ble.scan.filters.scanResultValues

import android.bluetooth.le.ScanResult

/**
 * One value read from a scan result, as text.
 */
interface IScanResultValue {
    fun getValue(scanResult: ScanResult): String
}
