package com.dalrarel.common.ble.scan.filters.postScanFilters

import com.dalrarel.common.ble.models.devices.BleDevice

/**
 * Narrows, in place, the devices a scan found.
 */
interface IPostScanFilter {
    fun postFilter(bleDevices: MutableList<BleDevice>)
}
