/*
 * Builds the BleFilter objects used for scanning. Each method creates a fresh BleFilter holding
 * one GattServiceFilter, for either GattServiceEbike or GattServiceHR. The MAC variants also add
 * an EqualFilter that compares the given address with the value SRMacAddress reads from each scan
 * result.
 */
package com.dalrarel.common.ble.scan.filters

import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.common.ble.models.gatt.GattServiceHR
import com.dalrarel.common.ble.scan.filters.passFilters.EqualFilter
import com.dalrarel.common.ble.scan.filters.scanResultValues.SRMacAddress

object FactoryBleFilter {
    val EBM_MAC_PREFFIXES_ALLOWED = arrayOf("00:1E:C0", "D8:80:39")

    fun getFilterEbm(): BleFilter {
        val bleFilter = BleFilter()
        bleFilter.gattServiceFilters.add(GattServiceFilter(GattServiceEbike))

        return bleFilter
    }

    /**
     * The EqualFilter is added to the GattServiceFilter through apply, not to the BleFilter
     * itself.
     */
    fun getFilterEbmEqualMac(macAddress: String): BleFilter {

        val bleFilter = BleFilter()
        bleFilter.gattServiceFilters.add(GattServiceFilter(GattServiceEbike).apply {
            this.addFilter(EqualFilter(macAddress, SRMacAddress))
        })

        return bleFilter
    }

    fun getFilterHr(): BleFilter {
        val bleFilter = BleFilter()
        bleFilter.gattServiceFilters.add(GattServiceFilter(GattServiceHR))

        return bleFilter
    }

    fun getFilterHrEqualMac(macAddress: String): BleFilter {
        val bleFilter = BleFilter()
        bleFilter.gattServiceFilters.add(GattServiceFilter(GattServiceHR).apply {
            this.addFilter(EqualFilter(macAddress, SRMacAddress))
        })

        return bleFilter
    }
}
