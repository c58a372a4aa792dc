package com.dalrarel.common.ble.scan.filters

import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import com.dalrarel.common.ble.models.gatt.GattService
import com.dalrarel.common.ble.scan.filters.passFilters.EqualFilter

/**
 * Passes a scan result that advertises the service's UUID and passes every filter added.
 */
class GattServiceFilter(val gattService: GattService) {
    private val filters = mutableListOf<EqualFilter>()

    fun addFilter(filter: EqualFilter) {
        filters.add(filter)
    }

    fun pass(scanResult: ScanResult): Boolean =
        scanResult.scanRecord?.serviceUuids?.contains(ParcelUuid(gattService.uuid)) == true &&
                filters.all { it.pass(scanResult) }
}
