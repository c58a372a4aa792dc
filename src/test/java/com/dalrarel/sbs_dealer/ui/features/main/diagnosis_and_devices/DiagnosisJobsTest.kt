package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dalrarel.stubs.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.ebike.EbikeStandIn

/** From the start, signed in, with stand-in bike 1 connected and synced. */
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
        // The menu's tiles depend on the synced bike, so the sync is awaited before the menu is
        // opened.
        start.awaitUntil("the bike's sync") { start.requestsSinceLaunch.any { it.startsWith("PATCH objects/EBSTANDIN00000001") } }
        start.tapUntil("Diagnosis", "the diagnosis menu") { "Motor maps" in start.visibleTexts() }
    }

    /** Texts of the shown views of the screen, those scrolled below the visible part included. */
    private fun shownTexts(v: View = start.foreground!!.window.decorView): List<String> = when {
        // A hidden view drops its whole subtree, so texts of hidden children are never listed.
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun webViews(v: View = start.foreground!!.window.decorView): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theMenuShowsTheTilesTheBikeCallsForAndLeadsToTheirScreens() {
        start.launchConnected({ EbikeStandIn.bike1 })
        openDiagnosisMenu()
        // No EBM error reported and a complete device tree: neither information nor new device.
        assertEquals(listOf("Diagnosis", "Motor maps", "Installation guides"), start.visibleTexts().takeLast(3))
        assertFalse(start.visibleTexts().contains("New device"))

        start.tapUntil("Installation guides", "the guides") { "Replacing the battery" in start.visibleTexts() }
        // Back returns to the menu, so the next tile can be tapped.
        start.foreground!!.onBackPressed()
        start.tapUntil("Motor maps", "the motor maps") { "This motor does not support X20 motor maps." in start.visibleTexts() }
    }

    @Test
    fun informationShowsTheBikeAndLooksUpItsActiveErrorAtTheBackend() {
        start.launchConnected({ EbikeStandIn.bike1 }) { EbikeStandIn.bike1.ebmStatus = 4 }
        openDiagnosisMenu()
        start.waitFor("E-bike information")
        start.tapUntil("E-bike information", "the e-bike information") { "EBSTANDIN00000001" in start.visibleTexts() }
        val shown = start.visibleTexts()
        // These are fixed positions in the visible texts: the first four are model and year, and
        // after six more come the VIN label and value.
        assertEquals(listOf("Model", "Trail X20", "Year", "2023"), shown.take(4))
        assertEquals(listOf("VIN", "EBSTANDIN00000001"), shown.drop(6).take(2))
        // The device tree follows below the visible part.
        assertTrue(shownTexts().toString(), shownTexts().containsAll(listOf("1A0101000001", "1A0105000001", "2.0.3")))
        // The remote, display, controller and battery get their own cards.
        assertTrue(shownTexts().toString(), shownTexts().containsAll(listOf("Remote", "Display", "Controller", "Battery")))
        // The screen asks the backend for error 4's detail by its code.
        start.awaitUntil("the error's detail") { start.requestsSinceLaunch.contains("GET objects/EBSTANDIN00000001/errors/4 -> 200") }
    }

    @Test
    fun guidesListTheModelsTechnicalContentsAndOpenOneAsHtml() {
        start.launchConnected({ EbikeStandIn.bike1 })
        openDiagnosisMenu()
        start.tapUntil("Installation guides", "the guides") { "Replacing the battery" in start.visibleTexts() }
        // Bike 1 is model 11: its three guides, not bike 2's remote nor the unassigned one.
        assertTrue(start.visibleTexts().toString(), start.visibleTexts().containsAll(listOf("Replacing the display", "Replacing the motor")))
        assertFalse("Replacing the remote" in start.visibleTexts())
        // shownTexts is used because visibleTexts would miss an entry scrolled below the list's
        // visible part.
        assertFalse("Updating the speed sensor" in shownTexts())
        // The guide's HTML is whatever data any web view last received through
        // loadDataWithBaseURL.
        fun html() = webViews().firstNotNullOfOrNull { shadowOf(it).lastLoadDataWithBaseURL?.data }
        start.tapUntil("Replacing the battery", "the guide's HTML") { html() != null }
        assertTrue(html(), html()!!.contains("<li>Insert the new battery until it clicks.</li>"))
    }
}
