/*
 * STAND-IN (test stub, not project code): Robolectric's BLE scanner, extended so that a scan also
 * finds the powered stand-in e-bikes (EbikeStandIn). Registered for every test in
 * src/test/resources/robolectric.properties.
 */
package stubs.ebike

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothLeScanner

@Implements(BluetoothLeScanner::class)
class ShadowEbikeLeScanner : ShadowBluetoothLeScanner() {

    @Implementation
    override fun startScan(filters: List<ScanFilter>?, settings: ScanSettings?, callback: ScanCallback) {
        super.startScan(filters, settings, callback)
        EbikeStandIn.advertiseTo(filters, callback) { callback in scanCallbacks }
    }
}
