/*
 * Drives the engineering-mode screen end to end: each test launches the app with a stored session,
 * connects EbikeStandIn.bike1 through the home FAB and the scan dialog, and opens engineering mode
 * from the main menu. The bike's broadcasts feed the screen's live rows and, while recording,
 * Logger, which writes CSV files under filesDir/logs; the saved-log dialog then mails the file or
 * discards it. Logger's state is global and outlives the app instance, so tearDown resets it after
 * stopping the app and uninstalling the bike. Every helper dereferences start.foreground and needs
 * a launched activity.
 */
package com.dalrarel.sbs_dealer.ui.features.main.engineering_mode

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.EbikeFrames
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.features.main.MainActivity
import com.dalrarel.sbs_dealer.models.logger.Logger
import com.dalrarel.sbs_dealer.models.logger.LoggerData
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
import org.robolectric.shadows.ShadowDialog
import stubs.ebike.EbikeStandIn
import stubs.ebike.StandInEbike
import java.io.File
import java.time.Duration

/** From the app's start, the seed user signed in and stand-in bike 1 connected (as HomeAndConnectionJobsTest connects it). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EngineeringJobsTest {

    private val start = AppStart()

    @After
    fun tearDown() {
        start.stop()
        EbikeStandIn.uninstall()
        // Recording is turned off and loggerData replaced, so no started recording or saved file
        // path leaks into the next test.
        Logger.setState(false)
        Logger.loggerData = LoggerData()
    }

    @Test
    fun theEngineeringScreenShowsTheBikesLiveData() {
        openEngineeringMode()
        val bike = EbikeStandIn.bike1
        bike.assistLevel = 3
        bike.speedKmH = 17f
        bike.batteryChargePercent = 64
        bike.broadcastNow()
        // Assistance reading "3" shows the broadcast has arrived; the other values are read only
        // after it.
        start.awaitUntil("the live values") { value(R.id.eidvSummaryAssistance) == "3" }
        assertEquals(bike.vin, value(R.id.eidvSummarySn))
        // startsWith lets the screen append units or decimals after the number.
        assertTrue(value(R.id.eidvSummarySpeed), value(R.id.eidvSummarySpeed).startsWith("17"))
        // The charge is read inside the battPrimary card, since the same row id can also appear in
        // another battery card.
        assertTrue(value(R.id.eidvBatteryCharge, R.id.battPrimary), value(R.id.eidvBatteryCharge, R.id.battPrimary).startsWith("64"))
        // One battery: no second battery card.
        assertEquals(View.GONE, start.foreground!!.findViewById<View>(R.id.battSecondary).visibility)
        // Full mode (the manifest's flag): its rows are shown and filled.
        for (row in listOf(R.id.eidvMotorCurrentMax, R.id.eidvSummaryLightsState, R.id.eidvSummaryStatus)) {
            assertEquals(View.VISIBLE, start.foreground!!.findViewById<View>(row).visibility)
        }
        assertEquals("0", value(R.id.eidvSummaryLightsState))

        bike.lights = true
        bike.assistLevel = 1
        bike.broadcastNow()
        // Assistance switching to "1" marks the next broadcast, which also carries the lights, now
        // read as "1".
        start.awaitUntil("the next broadcast") { value(R.id.eidvSummaryAssistance) == "1" }
        assertEquals("1", value(R.id.eidvSummaryLightsState))
    }

    @Test
    fun aRecordingWritesTheHeaderTheSamplesAndTheMarker_andStopsOnDisconnect() {
        openEngineeringMode()
        tap(R.id.engineering_logger_button_start_text)
        // tap settles the looper, so the recording has already started when it returns.
        assertTrue(Logger.loggerData.isStarted)
        start.awaitUntil("the recording shown on the button") { fabRecording() }
        // Two broadcasts, each followed by settling, give the file at least two sample rows.
        repeat(2) { EbikeStandIn.bike1.broadcastNow(); start.settle(quietMillis = 200) }
        tap(R.id.engineering_logger_button_add_mark_text)
        EbikeStandIn.bike1.broadcastNow()
        start.settle(quietMillis = 300)
        tap(R.id.engineering_logger_button_stop_text)
        tap(R.id.alert_stop_recording_button_positive_text)
        start.awaitUntil("the saved log") { Logger.loggerData.recordedFile != null && !Logger.loggerData.isStarted }

        val file = File(Logger.loggerData.recordedFile!!)
        assertEquals(File(start.app.filesDir, "logs"), file.parentFile)
        // The name is the bike's VIN, an underscore, four digits, five underscore-prefixed
        // two-digit groups and ".csv".
        assertTrue(file.name, Regex("${EbikeStandIn.bike1.vin}_\\d{4}(_\\d{2}){5}\\.csv").matches(file.name))
        // Waits for the marker line, since the file may still be written after stop is confirmed.
        start.awaitUntil("the file closed") { file.readLines().any { it.endsWith("[MARKER]") } }
        val lines = file.readLines()
        assertTrue(lines[0], lines[0].startsWith("TIME,"))
        assertEquals(1, lines.count { it.endsWith(",[MARKER]") })
        val rows = lines.drop(1).filterNot { it.endsWith("[MARKER]") }
        assertTrue("$lines", rows.size >= 2)
        // Each sample row has the header's column count and the bike's VIN in its second column.
        assertTrue(rows.all { it.split(",").size == lines[0].split(",").size && it.split(",")[1] == EbikeStandIn.bike1.vin })
        assertFalse(fabRecording())

        // A recording the bike's disconnection ends.
        Logger.loggerData.recordedFile = null
        tap(R.id.alert_log_file_saved_button_negative_text)
        tap(R.id.engineering_logger_button_start_text)
        assertTrue(Logger.loggerData.isStarted)
        // Powering the bike off must end the recording and save its file without a tap.
        EbikeStandIn.powerOff(EbikeStandIn.bike1)
        start.awaitUntil("the recording stopped") { !Logger.loggerData.isStarted && Logger.loggerData.recordedFile != null }
    }

    @Test
    fun theSavedLogIsMailedToTheBrandsTechnicalAddress_orDiscarded() {
        val logs = File(recordOneLog()!!).parentFile!!
        // A mail app on the phone.
        shadowOf(start.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/html"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "Compose" } })
        tap(R.id.alert_log_file_saved_button_positive_text)
        // The last chooser intent launched carries the mail intent in EXTRA_INTENT.
        val chooser = start.externalIntents.last { it.action == Intent.ACTION_CHOOSER }
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Follows the bike's backend object to its model and the model to its brand, whose
        // technical address must be the only recipient.
        val served = start.backend.state.objects.getValue(EbikeStandIn.bike1.vin)
        val model = start.backend.state.objectModels.first { it["id"] == served["object_model_id"] }
        val brand = start.backend.state.brands.first { it["id"] == model["brand_id"] }
        assertEquals(listOf(brand["email_technical"]), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val attached = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        // The attachment is served through the app's file provider, with the log's file name as
        // the last path segment.
        assertEquals("com.dalrarel.sbs_dealer.fileprovider", attached.authority)
        assertEquals(logs.listFiles()!!.single().name, attached.lastPathSegment)

        // The next recording, discarded: the file is gone.
        recordOneLog()
        tap(R.id.alert_log_file_saved_button_negative_text)
        // A count of 0 also shows that the mailed file from the first half is no longer in the
        // folder.
        assertEquals(0, logs.listFiles()!!.size)
    }

    // ---- the start and the user's part (as HomeAndConnectionJobsTest) ----

    private fun openEngineeringMode() {
        EbikeFrames.newEbike()
        // Idles the main looper five seconds before launching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        start.launch(AppStart.Session.STORED) {
            EbikeStandIn.install()
            shadowOf(app).grantPermissions(BLUETOOTH, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        }
        start.awaitUntil("the home screen") { start.foreground is MainActivity }
        assertEquals(R.id.homeFragment, destination())
        connect(EbikeStandIn.bike1)
        tap(R.id.main_menu_textview_engineering_text)
        assertEquals(R.id.engineeringModeScreenFragment, destination())
    }

    /** Start, stop, confirm: the path of the saved file, the dialog shown. */
    private fun recordOneLog(): String? {
        // && binds tighter than ||: the screen is reopened when no activity is in front, or when
        // no file was saved and no bike is connected.
        if (start.foreground == null || Logger.loggerData.recordedFile == null && !Ebike.connection.isConnected()) openEngineeringMode()
        Logger.loggerData.recordedFile = null
        tap(R.id.engineering_logger_button_start_text)
        EbikeStandIn.bike1.broadcastNow(); start.settle(quietMillis = 200)
        tap(R.id.engineering_logger_button_stop_text)
        tap(R.id.alert_stop_recording_button_positive_text)
        start.awaitUntil("the saved-log dialog") { start.visibleTexts().contains(text(R.id.alert_log_file_saved_message_text)) }
        return Logger.loggerData.recordedFile
    }

    /** The user's tap on a shown text; a second apart, as OneClickListener lets them through. */
    private fun tap(key: Int) {
        // 1.1 s exceeds the one-second guard of OneClickListener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        start.settle()
        start.click(text(key))
        start.settle()
    }

    private fun connect(bike: StandInEbike) {
        check(start.foreground!!.findViewById<View>(R.id.fab).performClick())
        start.settle(quietMillis = 100)
        // The scan list's rows, found by their text wherever the list lays them out.
        var row: View? = null
        start.awaitUntil("${bike.name} in the scan list") { scanRow(bike.name)?.also { row = it } != null }
        // Walks up from the matched text view to the first ancestor with a click listener, which
        // is the row itself.
        generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // The wait also needs the bike's object model to be loaded, not only a validated
        // connection.
        start.awaitUntil("${bike.name} connected and synced") {
            Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED &&
                Ebike.objectModel.model?.objectModel != null
        }
    }

    /**
     * Searches only dialogs still showing; the scan list lives in such a dialog.
     */
    private fun scanRow(name: String): View? = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { dialog ->
        ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
    }

    /**
     * The recording indicator counts as on only while recText is VISIBLE.
     */
    private fun fabRecording(): Boolean = start.foreground!!.findViewById<View>(R.id.recText).visibility == View.VISIBLE

    /**
     * Looks the row up inside the given card, or in the whole window when no card is given; a null
     * value text becomes "".
     */
    private fun value(id: Int, card: Int? = null): String =
        (card?.let { start.foreground!!.findViewById<View>(it) } ?: start.foreground!!.window.decorView)
            .findViewById<MaterialListItem>(id).valueText.orEmpty()

    private fun destination(): Int? =
        Navigation.findNavController(start.foreground!!, R.id.mainNavHostContainer).currentDestination?.id

    private fun text(key: Int) = getTranslation(start.foreground!!, key)

}
