package com.dalrarel.sbs_dealer.core.logger

import android.os.Looper
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.BatteryData
import com.dalrarel.common.models.objects.ebike.DiagnosisData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EbmData
import com.dalrarel.common.models.objects.ebike.MotorData
import com.dalrarel.sbs_dealer.models.logger.Logger
import com.dalrarel.sbs_dealer.persistence.startApp
import com.dalrarel.sbs_dealer.ui.DalrarelDealerApp
import com.dalrarel.stubs.backend.BackendStandIn
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The engineering logger as the app starts it: a recording of the connected bike writes one CSV in
 * the app's logs folder, with the column titles first, a row for each set of readings, and a
 * marker row where the user added one.
 */
@RunWith(RobolectricTestRunner::class)
class LoggerManagerTest {

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn.start()
            System.setProperty("dealer.api.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            System.clearProperty("dealer.api.baseUrl")
            backend.stop()
        }
    }

    @Before
    fun setUp() {
        // A new start of this app: no repository an earlier test's app left in the factories.
        startApp(DalrarelDealerApp.INSTANCE)
        DalrarelDealerApp.INSTANCE.onFillServiceLocator()
    }

    @After
    fun tearDown() {
        LoggerManager.stop()
        Ebike.disconnectFrom(true, "", "")
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!condition()) {
            if (System.currentTimeMillis() > until) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** The fields of one CSV line; quoted fields may hold commas. */
    private fun fields(line: String): List<String> =
        Regex("\"[^\"]*\"|[^,]+|(?<=,)(?=,|$)|^(?=,)").findAll(line).map { it.value }.toList()

    @Test
    fun aRecordingWritesTitlesRowsAndMarkersToOneCsvInTheLogsFolder() {
        Ebike.diagnosis.update(DiagnosisData("EBSTANDIN00000001"))
        Ebike.connection.update(ConnectionData(ConnectionState.CONNECTED_VALIDATED))

        LoggerManager.start()
        assertTrue(Logger.loggerData.isStarted)

        // The bike keeps sending readings, as it does while connected; a set of one reading of each
        // kind makes a row.
        val logsFolder = File(DalrarelDealerApp.INSTANCE.logsFolder)
        fun lines() = logsFolder.listFiles()?.singleOrNull()?.readLines().orEmpty()
        waitFor("a data row") {
            Ebike.ebm.update(EbmData(odometry = 12000, autonomy = 35000f, lights = true, status = 0))
            Ebike.motor.update(MotorData(2, 31, 4.5f, 21.5f, 60, 40, 9.5f, 80))
            Ebike.batteryPrimary.update(BatteryData(voltage = 36.4f, chargePercentage = 80f, temperature = 25, cycles = 12))
            Ebike.batterySecondary.update(BatteryData(turnOn = false))
            lines().size >= 2
        }

        LoggerManager.addMarker()
        waitFor("the marker row") { lines().last().endsWith("[MARKER]") }
        LoggerManager.stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(Logger.loggerData.isStarted)

        val file = logsFolder.listFiles()!!.single()
        assertEquals(file.absolutePath, Logger.loggerData.recordedFile)
        assertTrue(file.name.startsWith("EBSTANDIN00000001_") && file.name.endsWith(".csv"))
        val lines = file.readLines()
        val header = fields(lines.first())
        assertEquals("TIME", header.first())
        assertEquals(27, header.size)
        val rows = lines.drop(1).dropLast(1).map { fields(it) }
        assertTrue(rows.isNotEmpty())
        rows.forEach { row ->
            assertEquals(header.size, row.size)
            assertEquals(listOf("EBSTANDIN00000001", "2"), row.subList(1, 3))
        }
        assertEquals("[MARKER]", fields(lines.last())[1])
    }

    @Test
    fun stoppingRightAfterMarkersKeepsEveryMarkerInTheRecordedFile() {
        Ebike.diagnosis.update(DiagnosisData("EBSTANDIN00000001"))
        Ebike.connection.update(ConnectionData(ConnectionState.CONNECTED_VALIDATED))

        LoggerManager.start()
        // The user adds markers and stops at once; the file stop hands back must hold them all.
        repeat(100) { LoggerManager.addMarker() }
        LoggerManager.stop()
        shadowOf(Looper.getMainLooper()).idle()

        val file = File(DalrarelDealerApp.INSTANCE.logsFolder).listFiles()!!.single()
        assertEquals(file.absolutePath, Logger.loggerData.recordedFile)
        val lines = file.readLines()
        assertEquals("TIME", fields(lines.first()).first())
        val rows = lines.drop(1).map { fields(it)[1] }
        assertEquals(100, rows.size)
        assertTrue(rows.all { it == "[MARKER]" })
    }
}
