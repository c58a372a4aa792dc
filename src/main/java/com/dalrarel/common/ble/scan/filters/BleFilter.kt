package com.dalrarel.common.ble.scan.filters

import android.bluetooth.le.ScanResult

/**
 * Gathers the scan results that pass any of its service filters, one per device: a device seen
 * again replaces its earlier result.
 */
class BleFilter {
    val gattServiceFilters: MutableList<GattServiceFilter> = mutableListOf()
    val scanResultsPassed: MutableList<ScanResult> = mutableListOf()

    fun passFilter(result: ScanResult) {
        if (gattServiceFilters.any { it.pass(result) }) {
            val index = scanResultsPassed.indexOfFirst { it.device.address == result.device.address }
            if (index >= 0) scanResultsPassed[index] = result else scanResultsPassed.add(result)
        }
    }

    fun hasAtLeastOneMatchInAnyService(): Boolean = scanResultsPassed.isNotEmpty()
}
