/*
 * Checks how FactoryProtocol and BleCommands pick the protocol that parses bike frames from a
 * version string, and how that choice changes what the same frame does. One test drives the
 * default protocol against a shadow GATT that has a single write characteristic, so the request it
 * sends can be read back as written bytes. Another sends the same VIN echo through V100 and
 * through EBM to show that only EBM settles the pending write.
 */
package com.dalrarel.common.protocol

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.dalrarel.common.ble.BleCommands
import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.WriteVinNumberStatusEnum
import com.dalrarel.common.protocol.EbikeFrames.newEbike
import com.dalrarel.common.protocol.dalrarel.v100.ProtocolV100
import com.dalrarel.common.protocol.defaultprotocol.ProtocolDefault
import com.dalrarel.common.protocol.defaultprotocol.command.WriteDeviceVinNumberCmd
import com.dalrarel.common.protocol.ebm.ProtocolEbm
import com.dalrarel.common.protocol.heartRate.ProtocolHR
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothGatt

/** Which protocol reads the bike's frames, by the version string it answered. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProtocolSelectionTest {

    @Before
    fun setUp() = newEbike()

    @Test
    fun eachVersionGetsItsProtocolAndAnyOtherTheDefault() {
        assertTrue(FactoryProtocol.getProtocol(ProtocolVersions.DEFAULT.value) is ProtocolDefault)
        assertTrue(FactoryProtocol.getProtocol(ProtocolVersions.HR.value) is ProtocolHR)
        assertTrue(FactoryProtocol.getProtocol(ProtocolVersions.EBM.value) is ProtocolEbm)
        assertTrue(FactoryProtocol.getProtocol(ProtocolVersions.DALRAREL_V100.value) is ProtocolV100)
        // The match is exact and case-sensitive: the lower-cased EBM string and the empty string
        // both fall through to ProtocolDefault.
        assertTrue(FactoryProtocol.getProtocol(ProtocolVersions.EBM.value.lowercase()) is ProtocolDefault)
        assertTrue(FactoryProtocol.getProtocol("") is ProtocolDefault)
    }

    @Test
    fun theBikesCommandsSetTheProtocolItsRepliesAreReadWithAndNoVersionMeansTheDefault() {
        // Building BleCommands for an EBIKE sets the protocol that GattServiceEbike reports. A
        // null version gives the default protocol.
        BleCommands(BleDeviceTypeEnum.EBIKE, ProtocolVersions.EBM.value)
        assertTrue(GattServiceEbike.getProtocol() is ProtocolEbm)
        BleCommands(BleDeviceTypeEnum.EBIKE, null)
        assertTrue(GattServiceEbike.getProtocol() is ProtocolDefault)
    }

    @Test
    fun untilTheVersionIsKnownTheDefaultProtocolReadsTheVersionAndAsksForTheVinOnAnythingElse() {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:1E:C0:12:34:56")
        val gatt = ShadowBluetoothGatt.newInstance(device)
        // The service holds the first entry of characteristicsWriteOrdered as a writable
        // characteristic. This gives the outgoing request somewhere to be written, so it can then
        // be read from latestWrittenBytes.
        val service = BluetoothGattService(GattServiceEbike.uuid, 0).apply {
            addCharacteristic(BluetoothGattCharacteristic(
                GattServiceEbike.characteristicsWriteOrdered[0].uuid, BluetoothGattCharacteristic.PROPERTY_WRITE, 0))
        }
        // A callback and a discoverable service are registered before discoverServices, so the
        // shadow GATT lists the service by the time it is set on GattServiceEbike.
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {})
        shadowOf(gatt).addDiscoverableService(service)
        gatt.discoverServices()
        GattServiceEbike.setBleGatt(gatt)

        val protocol = FactoryProtocol.getProtocol(ProtocolVersions.DEFAULT.value)
        // A broadcast frame whose version is not yet known is answered by writing the $S$V#
        // request for the VIN.
        protocol.newMessage(EbikeFrames.frame("\$b\$Z#", 1, 2, 3, "#@"))
        assertArrayEquals("\$S\$V#@".toByteArray(), shadowOf(gatt).latestWrittenBytes)

        // A $s$P reply stores the version text it carries as the protocol on the diagnosis data.
        protocol.newMessage(EbikeFrames.frame("\$s\$P#", ProtocolVersions.DALRAREL_V100.value, "#@"))
        assertEquals(ProtocolVersions.DALRAREL_V100.value, Ebike.diagnosis.diagnosisData?.protocol)

        // A P reply with ER instead of a version leaves the diagnosis data not valid.
        protocol.newMessage(EbikeFrames.frame("\$s\$P#ER#@"))
        assertEquals(false, Ebike.diagnosis.diagnosisData?.isValid())
    }

    @Test
    fun onlyTheEbmProtocolTakesTheEchoOfAWrittenVinAsItsResult() {
        val vin = "BH345678901234567"
        // Building the command leaves a VIN write pending. The same W0 echo is then fed to V100,
        // which leaves the status at INIT, and to EBM, which settles it as SUCCESS.
        WriteDeviceVinNumberCmd(vin)
        FactoryProtocol.getProtocol(ProtocolVersions.DALRAREL_V100.value).newMessage(EbikeFrames.frame("W0", vin, "@"))
        assertEquals(WriteVinNumberStatusEnum.INIT, Ebike.installationConfiguration.vinNumberData.status)

        FactoryProtocol.getProtocol(ProtocolVersions.EBM.value).newMessage(EbikeFrames.frame("W0", vin, "@"))
        assertEquals(WriteVinNumberStatusEnum.SUCCESS, Ebike.installationConfiguration.vinNumberData.status)
    }
}
