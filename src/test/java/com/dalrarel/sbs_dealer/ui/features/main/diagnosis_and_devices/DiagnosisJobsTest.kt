package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import com.dalrarel.stubs.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.ebike.EbikeStandIn

/** Jobs 22–24 from the start, signed in, with stand-in bike 1 connected and synced. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DiagnosisJobsTest {
    private val start = AppStart()

    @After
    fun tearDown() {
        start.stop()
        EbikeStandIn.uninstall()
    }

    private fun openDiagnosisMenu() {
        start.waitUntil("the bike's sync") { start.requestsSinceLaunch.any { it.startsWith("PATCH objects/EBSTANDIN00000001") } }
        start.settle()
        start.tap("Diagnosis")
        start.waitFor("Motor maps")
        start.settle()
    }

    @Test
    fun job22_theMenuShowsTheTilesTheBikeCallsForAndLeadsToTheirScreens() {
        start.launchConnected({ EbikeStandIn.bike1 })
        openDiagnosisMenu()
        // No EBM error reported and a complete device tree: neither information nor new device.
        assertEquals(listOf("Diagnosis", "Motor maps", "Installation guides"), start.visibleTexts().takeLast(3))
        assertFalse(start.visibleTexts().contains("New device"))

        start.tap("Installation guides")
        start.waitFor("Replacing the battery")
        start.foreground!!.onBackPressed()
        start.waitFor("Motor maps")
        start.tap("Motor maps")
        start.waitFor("This motor does not support X20 motor maps.")
    }

    @Test
    fun job23_informationShowsTheBikeAndLooksUpItsActiveErrorAtTheBackend() {
        start.launchConnected({ EbikeStandIn.bike1 }) { EbikeStandIn.bike1.ebmStatus = 4 }
        openDiagnosisMenu()
        start.waitFor("E-bike information")
        start.tap("E-bike information")
        start.waitFor("EBSTANDIN00000001")
        val shown = start.visibleTexts()
        assertEquals(listOf("Model", "Trail X20", "Year", "2023"), shown.take(4))
        assertEquals(listOf("VIN", "EBSTANDIN00000001"), shown.drop(6).take(2))
        // The device tree follows below, scrolled into view.
        val below = mutableListOf<String>()
        fun collect(v: android.view.View) {
            if (!v.isShown) return
            (v as? android.widget.TextView)?.let { below += it.text.toString() }
            (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).forEach { collect(g.getChildAt(it)) } }
        }
        collect(start.foreground!!.window.decorView)
        assertTrue(below.toString(), below.containsAll(listOf("1A0101000001", "1A0105000001", "2.0.3")))
        start.waitUntil("the error's detail") { start.requestsSinceLaunch.contains("GET objects/EBSTANDIN00000001/errors/4 -> 200") }
    }
}
