/*
 * Checks the e-bike scan filters and the connect retries under Robolectric. advertising builds a
 * ScanResult for a shadow device at the given address, whose record carries one 16-bit service
 * UUID, low byte first. The filter test feeds such results to passFilter and reads what it kept.
 * The connect test drives StratConnect and fails each GATT connection through its shadow callback.
 */
package com.dalrarel.common.ble

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import androidx.test.core.app.ApplicationProvider
import com.dalrarel.common.ble.connect.StratConnect
import com.dalrarel.common.ble.mappers.mapperScanResultToBleDevice
import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.common.ble.scan.filters.FactoryBleFilter
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Which scan results count as e-bikes, and how a connection that fails to open ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanAndConnectTest {

    private val bike = "00:1E:C0:12:34:56"

    /** An advertisement with one complete list of 16-bit service UUIDs. */
    private fun advertising(address: String, serviceUuid16: Int, rssi: Int = -60) = ScanResult(
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address),
        ScanRecord.parseFromBytes(byteArrayOf(3, 0x03, serviceUuid16.toByte(), (serviceUuid16 shr 8).toByte())),
        rssi, 0L
    )

    /**
     * Ebike's connection state is reached statically and outlives a test, so every test begins by
     * disconnecting.
     */
    @Before
    fun setUp() = Ebike.disconnectFrom(true, "", "")

    @Test
    fun aBikeIsAResultAdvertisingTheEbmServiceCountedOncePerDevice() {
        val filter = FactoryBleFilter.getFilterEbm()
        // The bike is reported twice, at -70 then -50; it is listed once and holds -50, so a later
        // result for a known address replaces the earlier one, while the 0x180D device is dropped.
        filter.passFilter(advertising(bike, 0xFFE0, -70))
        filter.passFilter(advertising("11:22:33:44:55:66", 0x180D))
        filter.passFilter(advertising(bike, 0xFFE0, -50))
        assertEquals(listOf(bike), filter.scanResultsPassed.map { it.device.address })
        assertEquals(-50, filter.scanResultsPassed[0].rssi)

        // This filter also needs the exact MAC: the bike advertises the same service but has
        // another address, so only the second result matches.
        val oneBike = FactoryBleFilter.getFilterEbmEqualMac("D8:80:39:00:00:01")
        oneBike.passFilter(advertising(bike, 0xFFE0))
        assertEquals(false, oneBike.hasAtLeastOneMatchInAnyService())
        oneBike.passFilter(advertising("D8:80:39:00:00:01", 0xFFE0))
        assertEquals(true, oneBike.hasAtLeastOneMatchInAnyService())
    }

    @Test
    fun aFirstConnectThatFailsIsRepeatedThenTheConnectionFails() {
        val filter = FactoryBleFilter.getFilterEbm().apply { passFilter(advertising(bike, 0xFFE0)) }
        val bleDevice = mapperScanResultToBleDevice(filter.scanResultsPassed[0], GattServiceEbike)
        val device = shadowOf(bleDevice.device)

        StratConnect(filter, ApplicationProvider.getApplicationContext(), bleDevice).connect()
        assertEquals(ConnectionState.CONNECTING, Ebike.connection.connectionData.connectionState)

        // Each failed connection opens a new GATT, so attempt n finds n of them; after the third
        // failure no fourth appears and the state turns CONNECTION_FAILED.
        for (attempt in 1..3) {
            assertEquals(attempt, device.bluetoothGatts.size)
            val gatt = device.bluetoothGatts.last()
            shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED)
        }
        assertEquals(3, device.bluetoothGatts.size)
        assertEquals(ConnectionState.CONNECTION_FAILED, Ebike.connection.connectionData.connectionState)
    }
}
