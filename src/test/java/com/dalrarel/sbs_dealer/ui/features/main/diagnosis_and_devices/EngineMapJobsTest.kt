package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.sbs_dealer.R
import com.dalrarel.stubs.start.AppStart
import com.github.mikephil.charting.charts.LineChart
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
import stubs.ebike.PointsMap
import kotlin.math.roundToInt

/** Jobs 25–28 from the start, signed in, with a stand-in bike connected: its motor maps read and written over BLE. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EngineMapJobsTest {
    private val start = AppStart()

    @After
    fun tearDown() {
        start.stop()
        EbikeStandIn.uninstall()
    }

    private val bike get() = EbikeStandIn.bike2

    /** Bike 2 (EBM) with [maps]; its new battery gets the bike's VIN, so no installation is pending. */
    private fun openMotorMaps(maps: List<PointsMap>? = null) {
        start.launchConnected({ bike }) {
            maps?.let { bike.engineMaps = it }
            bike.devices.last().vin = bike.vin
        }
        // The menu's presets come with the bike's object from the sync.
        start.waitUntil("the bike's sync", 30_000) { start.requestsSinceLaunch.any { it.startsWith("PATCH objects/${bike.vin}") } }
        start.tap("Diagnosis")
        start.waitFor("Motor maps")
        // A tap while the menu rebuilds itself (bike data arriving) lands on the old tile: the user taps again.
        start.waitUntil("the motor maps screen") {
            if ("Motor maps" in start.visibleTexts()) start.tap("Motor maps")
            "Motor maps" !in start.visibleTexts()
        }
    }

    private fun valueMaps(vararg percent: Int) = percent.mapIndexed { i, p -> PointsMap(i + 1, emptyList(), p) }
    private fun constants() = bike.engineMaps.map { (it as PointsMap).constantPercent }

    private fun <T : View> find(type: Class<T>, root: View = start.foreground!!.window.decorView): List<T> =
        if (type.isInstance(root)) listOf(type.cast(root)!!)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(type, g.getChildAt(it)) } }.orEmpty()

    /** Drags the eco bar of the values editor to [percent], as a finger would. */
    private fun dragEcoBar(percent: Int) {
        val bar = start.foreground!!.findViewById<View>(R.id.values3View).findViewById<View>(R.id.barEco).findViewById<SeekBar>(R.id.barEdit)
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = percent
        listener.onStopTrackingTouch(bar)
        start.settle()
    }

    /** The curve the chart draws: (km/h, %) of its first data set. */
    private fun curve(chart: LineChart) =
        chart.data.dataSets[0].let { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).let { e -> e.x.roundToInt() to e.y.roundToInt() } } }

    private fun awaitMotion(speed: Float, level: Int) {
        bike.speedKmH = speed
        bike.assistLevel = level
        start.waitUntil("motor data $speed km/h, level $level") {
            bike.broadcastNow()
            Ebike.motor.motorData?.let { it.speedKmH == speed && it.assistLevel == level } ?: false
        }
    }

    @Test
    fun job25_anX20BikeGetsTheNotEnabledDialogAndOkLeavesTheMaps() {
        start.launchConnected({ EbikeStandIn.bike1 })
        start.tap("Diagnosis")
        start.waitFor("Motor maps")
        start.tap("Motor maps")
        start.waitFor("This motor does not support X20 motor maps.")
        start.tap("OK")
        start.waitFor("Motor maps")
        assertEquals(4, EbikeStandIn.bike1.engineMaps.size)
    }

    @Test
    fun job26_valuesSavedBelow30PercentAfterConfirmationAreWrittenAndReadBack() {
        openMotorMaps(valueMaps(40, 70, 100))
        start.waitFor("Save")
        start.tap("Custom")
        dragEcoBar(25)
        start.tap("Save")
        start.waitFor("Some values are below the recommended minimum. Do you want to save them?")
        start.tap("Save anyway")
        start.waitFor("This mode is active on the e-bike.")
        assertEquals(listOf(25, 70, 100), constants())
        start.tap("OK")
        start.waitFor("Motor maps")
        start.tap("Motor maps")
        start.waitFor("Save")
        assertEquals(listOf(25, 70, 100), Ebike.engineMapsConf.engineMapConfData.dataMaps.map { (it as com.dalrarel.common.models.objects.ebike.EngineMapValue).powerPercentage })
    }

    @Test
    fun job26_writingWhileTheBikeMovesIsRefused() {
        openMotorMaps(valueMaps(40, 70, 100))
        start.waitFor("Save")
        awaitMotion(10f, 2)
        start.tap("Custom")
        dragEcoBar(50)
        val save = start.foreground!!.findViewById<android.widget.Button>(R.id.buttonSave)
        start.click("Save")
        // Saving locks the screen; the refusal (ForbiddenBySecurityException) unlocks it with the edit kept.
        assertFalse(save.isEnabled)
        start.waitUntil("the refusal") { save.isEnabled }
        assertTrue("50 %" in start.visibleTexts())
        assertEquals(listOf(40, 70, 100), constants())
        assertEquals(2, bike.assistLevel)
    }

    @Test
    fun job27_aPointDraggedOnTheChartIsWrittenAndReadBack() {
        // As a motor holds them: three fixed maps and the custom one (the 4th) writable.
        openMotorMaps((1..4).map { m -> PointsMap(m, (1..5).map { p -> 5 * p to 10 * m + 10 * p }, editable = m == 4) })
        start.waitFor("Save")
        start.tap("Custom")
        val chart = find(LineChart::class.java).first()
        // A finger on the last point (25 km/h, 90 %) drawn downwards.
        val x = chart.width - 1f
        val y = chart.height / 4f
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 40f)
            .forEachIndexed { i, (action, dy) -> chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, action, x, y + dy, 0)) }
        start.settle()
        val curve = curve(chart)
        assertTrue(curve.toString(), curve.last().second in 30 until 90)
        start.tap("Save")
        start.waitFor("This mode is active on the e-bike.")
        assertEquals(curve, (bike.engineMaps[3] as PointsMap).points)
        assertEquals((1..3).map { m -> (1..5).map { p -> 5 * p to 10 * m + 10 * p } }, bike.engineMaps.take(3).map { (it as PointsMap).points })

        start.tap("OK")
        start.waitFor("Motor maps")
        start.tap("Motor maps")
        start.waitFor("Save")
        assertEquals(curve, curve(find(LineChart::class.java).first()))
    }

    @Test
    fun job28_readOnlyMapsShowEachCurveWhenToggled() {
        val maps = (1..3).map { m -> PointsMap(m, (1..5).map { p -> 5 * p to 10 * m + 5 * p }, editable = false) }
        openMotorMaps(maps)
        start.waitFor("1")
        val chart = find(LineChart::class.java).first()
        for (m in listOf(2, 3, 1)) {
            start.foreground!!.findViewById<View>(listOf(R.id.btnMap1, R.id.btnMap2, R.id.btnMap3)[m - 1]).performClick()
            start.settle()
            assertEquals(maps[m - 1].points, curve(chart))
        }
    }
}

