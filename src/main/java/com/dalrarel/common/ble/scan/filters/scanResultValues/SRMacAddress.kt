/*
 * Gives a scan result's device MAC address as the value that filters compare against.
 */
package com.dalrarel.common.ble.scan.filters.scanResultValues

import android.bluetooth.le.ScanResult

object SRMacAddress: IScanResultValue {
    override fun getValue(scanResult: ScanResult): String {
        return scanResult.device.address
    }
}
