package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.models.exception.diagnosis.ForbiddenBySecurityException
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.viewmodels.ebike.EbikeDataViewModel
import com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.enginemap.EngineMapValuesFragment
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
import org.robolectric.shadows.ShadowDialog
import stubs.ebike.EbikeStandIn
import stubs.ebike.PointsMap
import java.time.Duration
import kotlin.math.roundToInt

/** From the start, signed in, with a stand-in bike connected: its motor maps read and written over BLE. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EngineMapJobsTest {
    private val start = AppStart()

    @After
    fun tearDown() {
        start.stop()
        EbikeStandIn.uninstall()
    }

    /**
     * Most tests use bike 2; only the X20 test connects bike 1 directly.
     */
    private val bike get() = EbikeStandIn.bike2

    /** Bike 2 (EBM) with [maps]; its new battery gets the bike's VIN, so no installation is pending. */
    private fun openMotorMaps(maps: List<PointsMap>) {
        start.launchConnected({ bike }) {
            bike.engineMaps = maps
            // The last device gets the bike's VIN, so the tree is complete and the new-device menu
            // does not take over.
            bike.devices.last().vin = bike.vin
        }
        // The editor's presets come with the bike's object from the sync.
        start.awaitUntil("the bike's sync") { start.requestsSinceLaunch.any { it.startsWith("PATCH objects/${bike.vin}") } }
        start.tapUntil("Diagnosis", "the diagnosis menu") { "Motor maps" in start.visibleTexts() }
        reopenMotorMaps()
    }

    /** From the diagnosis menu to the editor the maps read call for. */
    private fun reopenMotorMaps() = start.tapUntil("Motor maps", "the motor map editor") {
        // The editor counts as open when either Save is shown or a chart is on screen, since
        // different maps open different editors.
        save()?.isShown == true || find(LineChart::class.java).isNotEmpty()
    }

    private fun save() = start.foreground!!.findViewById<Button?>(R.id.buttonSave)

    /** What the values editor's view model posted as its error. */
    private fun refusal() = (start.foreground as FragmentActivity).supportFragmentManager.findFragmentById(R.id.mainNavHostContainer)!!
        .childFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<EngineMapValuesFragment>()
        .firstOrNull()?.let { ViewModelProvider(it)[EbikeDataViewModel::class.java].error.value }

    /** The app's read of the motor maps: over once its 5 s fallback has run out. */
    private fun mapsRead() = ViewModelProvider(start.foreground as FragmentActivity)[EbikeDataViewModel::class.java].interactor.readMapsJob

    /**
     * For example, valueMaps(40, 70, 100) gives maps 1, 2 and 3 with no points and constant
     * percents 40, 70 and 100.
     */
    private fun valueMaps(vararg percent: Int) = percent.mapIndexed { i, p -> PointsMap(i + 1, emptyList(), p) }
    private fun constants() = bike.engineMaps.map { (it as PointsMap).constantPercent }

    private fun <T : View> find(type: Class<T>, root: View = start.foreground!!.window.decorView): List<T> =
        if (type.isInstance(root)) listOf(type.cast(root)!!)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(type, g.getChildAt(it)) } }.orEmpty()

    /** Drags the eco bar of the values editor to [percent], as a finger would. */
    private fun dragEcoBar(percent: Int) {
        // The eco bar of the three-map view is found inside its own include, by the shared barEdit
        // id.
        val bar = start.foreground!!.findViewById<View>(R.id.values3View).findViewById<View>(R.id.barEco).findViewById<SeekBar>(R.id.barEdit)
        val listener = shadowOf(bar).onSeekBarChangeListener
        // The start and stop calls wrap the progress change, as a finger does, so the app's stop
        // handler sees the final value.
        listener.onStartTrackingTouch(bar)
        bar.progress = percent
        listener.onStopTrackingTouch(bar)
        // The drag counts as done once the new percent label shows.
        start.waitFor("$percent %")
    }

    /** The curve the chart draws: (km/h, %) of its first data set. */
    private fun curve(chart: LineChart) =
        chart.data.dataSets[0].let { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).let { e -> e.x.roundToInt() to e.y.roundToInt() } } }

    /** The bike rides at [speed] with assist [level]; the app has its broadcast. */
    private fun ride(speed: Float, level: Int) {
        bike.speedKmH = speed
        bike.assistLevel = level
        start.awaitUntil("motor data $speed km/h, level $level") {
            // Each poll broadcasts again, until the app's motor data holds both the new speed and
            // the new level.
            bike.broadcastNow()
            Ebike.motor.motorData?.let { it.speedKmH == speed && it.assistLevel == level } ?: false
        }
    }

    @Test
    fun anX20BikeGetsTheNotEnabledDialogAndOkLeavesTheMaps() {
        start.launchConnected({ EbikeStandIn.bike1 })
        start.tapUntil("Diagnosis", "the diagnosis menu") { "Motor maps" in start.visibleTexts() }
        start.tapUntil("Motor maps", "the X20 dialog") { "This motor does not support X20 motor maps." in start.visibleTexts() }
        start.tap("OK")
        // The menu's last two tiles show that OK led back to the diagnosis menu.
        start.awaitUntil("the diagnosis menu") { start.visibleTexts().takeLast(2) == listOf("Motor maps", "Installation guides") }
        // Bike 1 still has its four maps: nothing was written to it.
        assertEquals(4, EbikeStandIn.bike1.engineMaps.size)
    }

    @Test
    fun aMapReadLeftUnansweredIsAskedOnceMore_thenTheReadingErrorLeaves() {
        start.launchConnected({ bike }) {
            bike.engineMaps = valueMaps(40, 70, 100)
            bike.devices.last().vin = bike.vin
            // Two reads go unanswered: the first read and the one retry, after which the reading
            // error shows.
            bike.unansweredMapReads = 2
        }
        start.tapUntil("Diagnosis", "the diagnosis menu") { "Motor maps" in start.visibleTexts() }
        start.tapUntil("Motor maps", "the motor maps screen") { start.foreground!!.findViewById<View?>(R.id.contentMotorMaps) != null }
        start.awaitUntil("the second read left unanswered") { bike.unansweredMapReads == 0 }
        start.waitFor("The motor maps could not be read correctly. Try again.")
        start.tap("OK")
        // Opened again, the maps are read (the bike answers now).
        start.waitFor("Installation guides")
        reopenMotorMaps()
        assertEquals(listOf(40, 70, 100), Ebike.engineMapsConf.engineMapConfData.dataMaps.map { (it as com.dalrarel.common.models.objects.ebike.EngineMapValue).powerPercentage })
    }

    @Test
    fun backFromTheBackgroundTheMapsAreReadAgain_andTheLoadingDialogLeaves() {
        openMotorMaps(valueMaps(40, 70, 100))
        // The user leaves the app once the read is over, and comes back: the maps are read again.
        start.awaitUntil("the read over") { mapsRead()!!.isCompleted }
        // A reference to the finished job is kept, so a later job can be told apart by identity.
        val firstRead = mapsRead()
        start.toBackgroundAndBack()
        start.awaitUntil("the maps read again") { mapsRead().let { it !== firstRead && it!!.isCompleted } }
        start.settle()
        // After the second read, no loading dialog is still showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun valuesSavedBelow30PercentAfterConfirmationAreWrittenAndReadBack() {
        openMotorMaps(valueMaps(40, 70, 100))
        // Three maps: only the three-map bars show.
        assertEquals(View.GONE, start.foreground!!.findViewById<View>(R.id.values4View).visibility)
        start.tap("Custom")
        dragEcoBar(25)
        start.tap("Save")
        // 25 % is below the recommended minimum, so the save asks first.
        start.waitFor("Some values are below the recommended minimum. Do you want to save them?")
        start.tap("Save anyway")
        start.waitFor("This mode is active on the e-bike.")
        // Only the eco map changed: 40 became 25, while 70 and 100 stay.
        assertEquals(listOf(25, 70, 100), constants())
        start.tap("OK")
        start.waitFor("Installation guides")
        reopenMotorMaps()
        start.waitFor("25 %")
        assertEquals(listOf(25, 70, 100), Ebike.engineMapsConf.engineMapConfData.dataMaps.map { (it as com.dalrarel.common.models.objects.ebike.EngineMapValue).powerPercentage })
    }

    @Test
    fun aPresetPicked_leavingAsksFirst_thenSaved() {
        openMotorMaps(valueMaps(40, 70, 100))
        // The seed model City Comfort's urban preset: 25, 50, 75.
        start.tap("Urban")
        start.waitFor("75 %")
        // Back after picking a preset asks about unsaved changes, and Cancel keeps the editor
        // open.
        start.foreground!!.onBackPressed()
        start.waitFor("You have unsaved changes. Do you want to discard them?")
        start.tap("Cancel")
        start.tap("Save")
        start.waitFor("Some values are below the recommended minimum. Do you want to save them?")
        start.tap("Save anyway")
        start.waitFor("This mode is active on the e-bike.")
        assertEquals(listOf(25, 50, 75), constants())
        // The picked preset's name stays shown among the last texts.
        assertEquals("Urban", start.visibleTexts().takeLast(3).first())
    }

    @Test
    fun writingWhileTheBikeMovesIsRefused_stoppedTheAssistLevelGoesTo0First() {
        openMotorMaps(valueMaps(40, 70, 100))
        ride(10f, 2)
        start.tap("Custom")
        dragEcoBar(50)
        start.tap("Save")
        // The refusal (ForbiddenBySecurityException, told in a snackbar that may be gone by now) unlocks Save;
        // nothing is written, the edit and the level stay.
        start.awaitUntil("the refusal") { refusal() is ForbiddenBySecurityException && save()!!.isEnabled }
        // The refused edit stays on screen, while the bike keeps its old maps and level 2.
        assertTrue("50 %" in start.visibleTexts())
        assertEquals(listOf(40, 70, 100), constants())
        assertEquals(2, bike.assistLevel)

        ride(0f, 2)
        start.tap("Save")
        start.waitFor("This mode is active on the e-bike.")
        // Once the bike has stopped, the app sets the assist level to 0 and then writes.
        assertEquals(0, bike.assistLevel)
        assertEquals(listOf(50, 70, 100), constants())
    }

    @Test
    fun aPointDraggedOnTheChartIsWrittenAndReadBack() {
        // As a motor holds them: three fixed maps and the custom one (the 4th) writable.
        openMotorMaps((1..4).map { m -> PointsMap(m, (1..5).map { p -> 5 * p + 5 to 10 * m + 10 * p }, editable = m == 4) })
        start.tap("Custom")
        val chart = find(LineChart::class.java).first()
        // Every point lies within the x axis range, so the last point, at 30 km/h, is drawn.
        assertTrue(curve(chart).all { it.first.toFloat() in chart.xAxis.axisMinimum..chart.xAxis.axisMaximum })
        dragLastPointDown(chart)
        val curve = curve(chart)
        // Dragged down, the last point drops from 90 to somewhere from 30 to 89.
        assertTrue(curve.toString(), curve.last().second in 30 until 90)
        start.tap("Save")
        start.waitFor("This mode is active on the e-bike.")
        // The written custom map equals the curve drawn, and the three fixed maps keep their
        // points.
        assertEquals(curve, (bike.engineMaps[3] as PointsMap).points)
        assertEquals((1..3).map { m -> (1..5).map { p -> 5 * p + 5 to 10 * m + 10 * p } }, bike.engineMaps.take(3).map { (it as PointsMap).points })

        start.tap("OK")
        start.waitFor("Installation guides")
        reopenMotorMaps()
        // The chart is looked up again each poll, since reopening builds new views.
        start.awaitUntil("the curve read back") { find(LineChart::class.java).firstOrNull()?.data?.let { curve(find(LineChart::class.java).first()) } == curve }
    }

    @Test
    fun aSecondDragOfAPointGoesOnFromWhereTheFirstLeftIt() {
        openMotorMaps((1..4).map { m -> PointsMap(m, (1..5).map { p -> 5 * p + 5 to 10 * m + 10 * p }, editable = m == 4) })
        start.tap("Custom")
        val chart = find(LineChart::class.java).first()
        dragLastPointDown(chart, 20f)
        val afterFirst = curve(chart).last().second
        dragLastPointDown(chart, 20f)
        // The second drag starts from the first drag's result, so the point ends lower again but
        // still at 1 or more.
        assertTrue("$afterFirst, then ${curve(chart).last().second}", curve(chart).last().second in 1 until afterFirst)
    }

    /** A finger on the last point (30 km/h) drawn [distance] px downwards, then lifted. */
    private fun dragLastPointDown(chart: LineChart, distance: Float = 30f) {
        // The touch lands at the chart's right edge, where the last point lies, a quarter of the
        // way down.
        val x = chart.width - 1f
        val y = chart.height / 4f
        val t = SystemClock.uptimeMillis()
        // The events run 50 ms apart: down, a 10 px move to start the drag, then a move by
        // distance, then up at that spot.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 10f, MotionEvent.ACTION_MOVE to 10f + distance, MotionEvent.ACTION_UP to 10f + distance)
            .forEachIndexed { i, (action, dy) -> chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, action, x, y + dy, 0)) }
        // The second of looper time lets the chart finish the drag before the curve is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun readOnlyMapsShowEachCurveWhenToggled() {
        // Map m holds points (5p, 10m + 5p), and none is editable.
        val maps = (1..3).map { m -> PointsMap(m, (1..5).map { p -> 5 * p to 10 * m + 5 * p }, editable = false) }
        openMotorMaps(maps)
        val chart = find(LineChart::class.java).first()
        // The order 2, 3, 1 makes each toggle change the curve drawn, starting from the one shown
        // at first.
        for (m in listOf(2, 3, 1)) {
            start.foreground!!.findViewById<View>(listOf(R.id.btnMap1, R.id.btnMap2, R.id.btnMap3)[m - 1]).performClick()
            start.awaitUntil("map $m drawn") { chart.data?.let { curve(chart) } == maps[m - 1].points }
        }
        val toolbar = start.foreground!!.findViewById<ViewGroup>(R.id.appToolbar)
        // The toolbar's back button and map 1's button are turned into rectangles on screen, and
        // they must not overlap.
        val (back, one) = listOf(find(ImageButton::class.java, toolbar).first(), start.foreground!!.findViewById<View>(R.id.btnMap1))
            .map { v -> IntArray(2).also { v.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertFalse("$back $one", Rect.intersects(back, one))
    }
}
