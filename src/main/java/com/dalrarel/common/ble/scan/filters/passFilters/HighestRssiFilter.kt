/*
 * Post-scan step that cuts the device list, in place, down to the single device with the strongest
 * RSSI. An empty input list stays empty.
 */
package com.dalrarel.common.ble.scan.filters.passFilters

import com.dalrarel.common.ble.models.devices.BleDevice
import com.dalrarel.common.ble.scan.filters.postScanFilters.IPostScanFilter

class HighestRssiFilter: IPostScanFilter {

    /**
     * This value is kept between postFilter calls, so a later call keeps only a device stronger
     * than any seen before. With equal RSSI, the earliest device wins.
     */
    var highestRssi: Int = Int.MIN_VALUE

    override fun postFilter(bleDevices: MutableList<BleDevice>) {

        var highestRssiBleDevice: BleDevice? = null

        for (bleDevice in bleDevices) {
            if (bleDevice.rssi > highestRssi) {
                highestRssi = bleDevice.rssi
                highestRssiBleDevice = bleDevice
            }
        }

        bleDevices.clear()

        if (highestRssiBleDevice != null) {
            bleDevices.add(highestRssiBleDevice)
        }
    }
}
