package com.dalrarel.common.domain.interactor.ebike

import android.app.Application
import android.bluetooth.le.ScanResult
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.domain.core.extension.setReadBleProtocolVersion
import com.dalrarel.common.domain.interactor.protocol.GetProtocolInteract
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.EbikeFrames
import com.dalrarel.common.protocol.ProtocolVersions
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ebike.EbikeStandIn

/** The connect job against the stand-in bikes: scan list, connect by MAC, VIN, protocol, broadcasts, disconnect. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectToEbikeTest {

    @Before
    fun setUp() {
        EbikeFrames.newEbike()
        EbikeStandIn.install()
    }

    @After
    fun tearDown() = EbikeStandIn.uninstall()

    @Test
    fun theAppConnectsToTheBikeReadsItsVinAndProtocolAndFollowsItsBroadcasts() {
        val bike = EbikeStandIn.bike1
        var found: List<ScanResult> = emptyList()
        ConnectHelper.findDevices(BleDeviceTypeEnum.EBIKE, onCompletion = { found = it }, onError = { throw AssertionError("scan error $it") })
        scanWindow()
        assertEquals(EbikeStandIn.bikes.map { it.mac }.toSet(), found.map { it.device.address }.toSet())

        val failures = mutableListOf<String>()
        // Each of the three failure callbacks only records a label; the list must still be empty
        // at the end.
        ConnectToEbikeWithMacInteract.getInstance(bike.mac, ApplicationProvider.getApplicationContext(),
            { failures += "no results" }, { failures += "scan error" }, { failures += "VIN invalid" }).execute()
        scanWindow()
        awaitState(ConnectionState.CONNECTED_NOT_VALIDATED)

        // As MainActivity does for a connection not yet validated.
        Ebike.command().readVin()
        awaitState(ConnectionState.CONNECTED_VALIDATED)
        assertEquals(bike.vin, Ebike.diagnosis.diagnosisData?.vinNumber)

        // As MainViewModel.getProtocolVersion does once the VIN is valid.
        assertEquals(ProtocolVersions.DALRAREL_V100.value, runBlocking { GetProtocolInteract.getInstance().execute() })
        Ebike.setReadBleProtocolVersion()
        assertEquals(ProtocolVersions.DALRAREL_V100.value, Ebike.diagnosis.diagnosisData?.protocol)

        // No wait follows broadcastNow, so the motor data must already hold the new speed when it
        // returns.
        bike.speedKmH = 12.5f
        bike.broadcastNow()
        assertEquals(12.5f, Ebike.motor.motorData!!.speedKmH, 0.01f)

        ConnectHelper.disconnect(BleDeviceTypeEnum.EBIKE)
        awaitState(ConnectionState.DISCONNECTED)
        assertTrue(bike.advertising)
        assertEquals(emptyList<String>(), failures)
    }

    /** ConnectHelper scans on the main looper for its fixed window. */
    private fun scanWindow() =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConnectHelper.DEFAULT_SCAN_TIME_IN_MILLIS + 100))

    /** The bike answers on its own radio thread; the main looper keeps running meanwhile. */
    private fun awaitState(state: ConnectionState) {
        // Polls every 10 ms for up to 3 s; on timeout, check fails with the state reached and the
        // one awaited.
        val deadline = System.currentTimeMillis() + 3000
        while (Ebike.connection.connectionData.connectionState != state) {
            check(System.currentTimeMillis() < deadline) { "${Ebike.connection.connectionData.connectionState}, not $state" }
            // Keeps the main looper running, so anything the connection posts there is processed
            // while waiting.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
