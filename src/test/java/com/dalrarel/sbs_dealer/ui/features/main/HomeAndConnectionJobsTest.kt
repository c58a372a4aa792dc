package com.dalrarel.sbs_dealer.ui.features.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.dalrarel.common.android.permissions.PermissionsManager
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.brand.BrandsUrlConfigure
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.EbikeFrames
import com.dalrarel.common.protocol.ProtocolVersions
import com.dalrarel.common.ui.viewmodels.ebike.ConnectionError
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.models.logger.Logger
import com.dalrarel.stubs.start.AppStart
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.ebike.EbikeStandIn
import stubs.ebike.StandInEbike
import java.time.Duration

/** From the app's start, the seed user signed in, against the backend and e-bike stand-ins. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeAndConnectionJobsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own AppStart.
     */
    private val start = AppStart()

    @After
    fun tearDown() {
        start.stop()
        EbikeStandIn.uninstall()
        // Logger is reached through its class rather than through the start, so the recording one
        // test switches on is switched off here for the tests that follow.
        Logger.setState(false)
    }

    @Test
    fun theTilesLeadToTheirScreensAndTheCardShowsTheSyncedBike() {
        launchHome()
        // Before any bike is connected, the model group on the card is hidden.
        assertEquals(View.GONE, view<View>(R.id.groupEbikeModel).visibility)

        connectFromHome(EbikeStandIn.bike1)
        // The expected texts come from the backend's own records: the object by VIN, its model by
        // object_model_id, then the brand by brand_id. The test therefore follows the seed data
        // rather than repeating it.
        val served = start.backend.state.objects.getValue(EbikeStandIn.bike1.vin)
        val model = start.backend.state.objectModels.first { it["id"] == served["object_model_id"] }
        val brand = start.backend.state.brands.first { it["id"] == model["brand_id"] }
        assertEquals(View.VISIBLE, view<View>(R.id.groupEbikeModel).visibility)
        // model_year is turned into a string because visibleTexts holds only strings.
        assertTrue(start.visibleTexts().containsAll(listOf(brand["brand_name"], model["model_name"], model["model_year"].toString())))
        assertNotNull(view<ImageView>(R.id.bikeImg).drawable)
        assertEquals(model["model_name"], Ebike.objectModel.model?.objectModel?.modelName)
        assertTrue(EbikeStandIn.bike1.connected)

        // Each pass taps a tile, checks its destination and goes back. The next tile is then
        // tapped from the home screen again.
        for ((tile, screen) in listOf(
            R.id.main_menu_textview_diagnosis_text to R.id.diagnosisAndNewDeviceMenuFragment,
            R.id.main_menu_textview_engineering_text to R.id.engineeringModeScreenFragment,
            R.id.main_menu_textview_settings_text to R.id.SettingsFragment
        )) {
            tap(tile)
            assertEquals(screen, destination())
            @Suppress("DEPRECATION") start.foreground!!.onBackPressed()
            // settle lets the back navigation finish before the destination is read.
            start.settle()
            assertEquals(R.id.homeFragment, destination())
        }
    }

    @Test
    fun theButtonScansListsTheBikesByStrengthConnectsAndDisconnectsAfterASync() {
        launchHome()
        tapConnectionButton()
        // The wait is for bike 2's row, so both rows are there before their order is read.
        start.awaitUntil("the scan list") { start.visibleTexts().contains(EbikeStandIn.bike2.name) }
        // bike 1 answers at -60 dBm, bike 2 at -70 dBm.
        assertEquals(listOf(EbikeStandIn.bike1.name, EbikeStandIn.bike2.name),
            start.visibleTexts().filter { it.startsWith("EBIKE-STANDIN") })

        start.click(EbikeStandIn.bike1.name)
        awaitSynced(EbikeStandIn.bike1)
        // No dialog still showing means the scan dialog closed itself once the bike was synced.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertEquals(EbikeStandIn.bike1.mac, Ebike.connection.connectionData.deviceAddress)
        assertTrue(EbikeStandIn.bike1.connected)
        // The button's tint tells the state: green while connected, gray when disconnected.
        assertEquals(color(R.color.colorAppLightGreen), fab().backgroundTintList?.defaultColor)

        // Connected: the button asks first, syncs the object, then disconnects.
        val patches = patchesOf(EbikeStandIn.bike1)
        tapConnectionButton()
        start.click(text(R.id.alert_disconnect_button_positive_text))
        start.awaitUntil("the disconnection") { Ebike.connection.connectionData.connectionState == ConnectionState.DISCONNECTED }
        // Exactly one more PATCH: the sync the button runs before it drops the link.
        assertEquals(patches + 1, patchesOf(EbikeStandIn.bike1))
        assertTrue(EbikeStandIn.bike1.advertising)
        assertEquals(color(R.color.colorAppGray), fab().backgroundTintList?.defaultColor)
    }

    @Test
    fun whileTheLoggerRecordsTheButtonWarnsAndDisconnectsWithoutASync_andARecreatedScreenReconnects() {
        launchHome()
        connectFromHome(EbikeStandIn.bike1)

        // Recreated (as on a configuration change): the connection is closed and made again to the same bike.
        start.foreground!!.recreate()
        // Both waits are needed: first the old link must close, then a new validated link to the
        // same bike must come up.
        start.awaitUntil("the link closed") { !EbikeStandIn.bike1.connected }
        start.awaitUntil("the reconnection") {
            Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED && EbikeStandIn.bike1.connected
        }
        assertEquals(EbikeStandIn.bike1.mac, Ebike.connection.connectionData.deviceAddress)

        tap(R.id.main_menu_textview_engineering_text)
        // The logger is started from the engineering screen, which needs the connected bike.
        tap(R.id.engineering_logger_button_start_text)
        assertTrue(Logger.loggerData.isStarted)
        val patches = patchesOf(EbikeStandIn.bike1)
        tapConnectionButton()
        // While recording, the button shows the recording warning instead of the plain disconnect
        // question.
        assertTrue(start.visibleTexts().contains(text(R.id.alert_disconnect_recording_message_text)))
        start.click(text(R.id.alert_disconnect_recording_button_positive_text))
        start.awaitUntil("the disconnection") { Ebike.connection.connectionData.connectionState == ConnectionState.DISCONNECTED }
        // The PATCH count is unchanged, so this disconnection ran without a sync.
        assertEquals(patches, patchesOf(EbikeStandIn.bike1))
        assertTrue(EbikeStandIn.bike1.advertising)
    }

    @Test
    fun bluetoothAndLocationAreAskedForAndTheirDialogsShown() {
        // With allowed = false, no permission is granted at launch, so the app has to ask.
        launchHome(allowed = false)
        val activity = start.foreground!!
        @Suppress("DEPRECATION") val adapter = BluetoothAdapter.getDefaultAdapter()
        // On resume the Bluetooth permission is asked for.
        assertEquals(PermissionsManager.PERMISSION_BLUETOOTH_CODE, shadowOf(activity).lastRequestedPermission.requestCode)
        assertEquals(listOf(BLUETOOTH), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // Allowed while Bluetooth is off: the Bluetooth dialog, whose button asks the system to switch it on.
        shadowOf(adapter).setEnabled(false)
        // answerPermissions grants BLUETOOTH and then hands the result back to the activity as the
        // system would.
        answerPermissions(PermissionsManager.PERMISSION_BLUETOOTH_CODE, PERMISSION_GRANTED, BLUETOOTH)
        assertTrue(start.visibleTexts().contains(text(R.id.alert_ble_enable_dialog_message)))
        tap(R.id.alert_ble_enable_dialog_accept_text)
        // The dialog's button leaves the app through an intent, which the start records in
        // externalIntents.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, start.externalIntents.last().action)

        // Bluetooth on, away from home: the button asks for location; denied for good, the dialog's Close goes home.
        shadowOf(adapter).setEnabled(true)
        // The diagnosis screen is opened so that the later Close can be seen to lead back home.
        tap(R.id.main_menu_textview_diagnosis_text)
        tapConnectionButton()
        assertEquals(PermissionsManager.PERMISSION_ACCESS_FINE_LOCATION_CODE, shadowOf(activity).lastRequestedPermission.requestCode)
        // Both location permissions are answered DENIED, so IntArray holds two PERMISSION_DENIED
        // values.
        answerPermissions(PermissionsManager.PERMISSION_ACCESS_FINE_LOCATION_CODE, PERMISSION_DENIED, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // The text is counted, not just looked for: exactly one denied dialog is open, not one
        // stacked on another.
        assertEquals(1, start.visibleTexts().count { it == text(R.id.alert_gps_denied_message) })
        tap(R.id.alert_gps_denied_dialog_close_text)
        assertEquals(R.id.homeFragment, destination())

        // Location allowed but switched off: the location dialog, and no scan.
        shadowOf(start.app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(start.app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        tapConnectionButton()
        assertTrue(start.visibleTexts().contains(text(R.id.alert_gps_enable_message)))
        assertEquals(R.id.homeFragment, destination())
        assertEquals(ConnectionState.DISCONNECTED, Ebike.connection.connectionData.connectionState)
        assertTrue(EbikeStandIn.bikes.all { it.advertising })
        assertTrue(start.requestsSinceLaunch.none { it.startsWith("PATCH objects/") })
    }

    @Test
    fun theVinIsReadThenTheProtocolChosen_aSilentBikeGetsEbm_anInvalidVinIsRefused() {
        launchHome()
        connectFromHome(EbikeStandIn.bike1)
        // Bike 1 answers its VIN and the app picks DALRAREL_V100 for it, while bike 2 below ends
        // on EBM.
        assertEquals(EbikeStandIn.bike1.vin, Ebike.diagnosis.diagnosisData?.vinNumber)
        assertEquals(ProtocolVersions.DALRAREL_V100.value, Ebike.diagnosis.diagnosisData?.protocol)
        disconnect()

        connectFromHome(EbikeStandIn.bike2)
        assertEquals(EbikeStandIn.bike2.vin, Ebike.diagnosis.diagnosisData?.vinNumber)
        assertEquals(ProtocolVersions.EBM.value, Ebike.diagnosis.diagnosisData?.protocol)
        disconnect()

        // A controller with no VIN programmed answers zeros: the app drops the link and syncs nothing.
        EbikeStandIn.bike1.vin = "00000000000000000"
        // This is the baseline count, taken after the two earlier syncs.
        val patches = start.requestsSinceLaunch.count { it.startsWith("PATCH objects/") }
        tapConnectionButton()
        start.awaitUntil("the scan list") { start.visibleTexts().contains(EbikeStandIn.bike1.name) }
        start.click(EbikeStandIn.bike1.name)
        // The error lives in the scan dialog's own view model, so the dialog fragment is found
        // among the nav host's child fragments.
        val scanDialog = navHost().childFragmentManager.fragments.first { it is ScanAndConnectDialogFragment }
        start.awaitUntil("the VIN refused") { connectionError(scanDialog) == ConnectionError.ERROR_VIN_INVALID }
        assertEquals(ConnectionState.DISCONNECTED, Ebike.connection.connectionData.connectionState)
        // No object model is loaded for the refused bike.
        assertNull(Ebike.objectModel.model)
        assertEquals(color(R.color.colorAppGray), fab().backgroundTintList?.defaultColor)
        assertTrue(EbikeStandIn.bike1.advertising)
        // The PATCH count is unchanged, so the refused bike was never synced.
        assertEquals(patches, start.requestsSinceLaunch.count { it.startsWith("PATCH objects/") })
    }

    @Test
    fun theSyncActivatesANewBikeAndBringsModelAndBrand_sendsTheTree_anIncompleteBikeOpensTheNewDeviceMenu() {
        // The lambda runs on the AppStart before the splash, so the backend record and the bike's
        // devices are changed before the app first reads them.
        launchHome {
            // A bike fresh from the factory: so says the backend, and its devices hold the demo status.
            backend.state.objects.getValue(EbikeStandIn.bike1.vin).apply { put("status", "FACTORY"); remove("activation_date") }
            EbikeStandIn.bike1.devices.forEach { it.status = "1" }
        }
        connectFromHome(EbikeStandIn.bike1)
        val served1 = start.backend.state.objects.getValue(EbikeStandIn.bike1.vin)
        // Activation is seen on both sides: every device status changes from "1" to "0", and the
        // backend marks the object SOLD.
        start.awaitUntil("the activation") { EbikeStandIn.bike1.devices.all { it.status == "0" } && served1["status"] == "SOLD" }
        assertNotNull(served1["activation_date"])
        assertTrue(start.requestsSinceLaunch.contains("GET brands/active -> 200"))
        // The brand name and the brand base URL come from the active brands fetched during the
        // sync.
        assertEquals("Ridgeline Bikes", Ebike.objectModel.model?.objectModel?.brand?.brandName)
        assertEquals("ridgeline.example", BrandsUrlConfigure.baseUrl)
        assertEquals(R.id.homeFragment, destination())
        disconnect()

        // Bike 2 (EBM) is diagnosed before the sync: its tree registers the new battery, whose missing VIN opens the new-device menu.
        connectFromHome(EbikeStandIn.bike2)
        start.awaitUntil("the new-device menu") { destination() == R.id.newDeviceMenuFragment }
        val served2 = start.backend.state.objects.getValue(EbikeStandIn.bike2.vin)
        assertEquals(true, served2["diagnosed"])
        @Suppress("UNCHECKED_CAST")
        val tree = (served2["object_tree"] as List<Map<String, Any?>>).map { it["serial"] }
        assertTrue(tree.containsAll(EbikeStandIn.bike2.devices.map { it.serialHex }))
        // The tree is not a valid configuration because the new battery has no VIN, which is why
        // the new-device menu opened.
        assertFalse(Ebike.diagnosis.diagnosisData!!.hasDeviceTreeValidConfig())
        disconnect()

        // A sync the backend fails is told on screen, and the bike keeps no model.
        tap(R.id.connection_ghost_button_go_to_menu_text)
        // Only the next PATCH of bike 1's object fails, with 500.
        start.backend.failNext("PATCH", "objects/${EbikeStandIn.bike1.vin}", 500, "INTERNAL_ERROR")
        // synced = false, because awaitSynced could never hold once the sync fails.
        connectFromHome(EbikeStandIn.bike1, synced = false)
        // The error snackbar lasts 2.75 s of the looper's clock: once the backend has failed, the clock is stepped by hand.
        val failed = "PATCH objects/${EbikeStandIn.bike1.vin} -> 500"
        // This is a wall-clock limit of 20 s. When it is passed, check fails with the screen texts
        // and the request log.
        val deadline = System.currentTimeMillis() + 20_000
        while (!start.visibleTexts().contains(text(R.id.generic_error_connection_fail_text))) {
            check(System.currentTimeMillis() < deadline) { "no failed sync told; on screen: ${start.visibleTexts()} ; requests: ${start.requestsSinceLaunch}" }
            // Until the failed PATCH is logged, the app is settled as usual. After that, the
            // looper clock moves only 100 ms per pass, far below the snackbar's 2.75 s, so a check
            // falls within the time the error is shown.
            if (failed !in start.requestsSinceLaunch) start.settle(quietMillis = 50)
            else { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        }
        // After the failed sync, no model is kept and the card's model group stays hidden.
        assertNull(Ebike.objectModel.model?.objectModel)
        assertEquals(View.GONE, view<View>(R.id.groupEbikeModel).visibility)
    }

    @Test
    fun errorCodesTheBikeReportsArePublishedAndShownInTheEbikeInformation() {
        // ebmStatus 4 is set before the splash, so the bike reports the error from its first
        // broadcast.
        launchHome { EbikeStandIn.bike1.ebmStatus = 4 }
        connectFromHome(EbikeStandIn.bike1)
        val served = start.backend.state.objects.getValue(EbikeStandIn.bike1.vin)
        // The catalogue entry for code "4" supplies the title the e-bike information must list.
        val catalogue = start.backend.state.errorCatalogue.first { it["code"] == "4" }
        start.awaitUntil("the published error") {
            // The error is published against the backend object's id, with status ACTIVE.
            start.backend.state.objectErrors.any { it["object_id"] == served["id"] && it["code"] == "4" && it["status"] == "ACTIVE" }
        }
        assertEquals(4, Ebike.ebm.ebmStatus.last)
        // The button turns red coral while the bike reports an error.
        assertEquals(color(R.color.colorAppRedCoral), fab().backgroundTintList?.defaultColor)
        // The same code again is not sent again.
        EbikeStandIn.bike1.broadcastNow()
        start.settle()
        // The trailing space ends the path in the "METHOD path -> code" log format, so only POSTs
        // to exactly .../errors are counted.
        assertEquals(1, start.requestsSinceLaunch.count { it.startsWith("POST objects/${EbikeStandIn.bike1.vin}/errors ") })

        tap(R.id.main_menu_textview_diagnosis_text)
        tap(R.id.diagnosis_menu_textview_ebikeinformation_text)
        // The active errors are listed below the bike's details: the user scrolls down to them.
        start.awaitUntil("the error in the e-bike information") { scrollDown(); start.visibleTexts().contains(catalogue["title"]) }
        assertEquals(R.id.ebikeInformationFragment, destination())
    }

    @Test
    fun aScreenThatNeedsTheBikeGoesToTheConnectionLostScreen() {
        launchHome()
        // With no bike connected, the engineering tile leads to the connection-lost screen
        // instead.
        tap(R.id.main_menu_textview_engineering_text)
        assertEquals(R.id.bleConnectionGhostFragment, destination())
        assertTrue(start.visibleTexts().contains(text(R.id.connection_ghost_textview_connection_lost_text)))
        tap(R.id.connection_ghost_button_go_to_menu_text)
        assertEquals(R.id.homeFragment, destination())

        connectFromHome(EbikeStandIn.bike1)
        tap(R.id.main_menu_textview_engineering_text)
        assertEquals(R.id.engineeringModeScreenFragment, destination())
        // This request count is taken while connected, before the bike is powered off.
        val requests = start.requestsSinceLaunch.size
        EbikeStandIn.powerOff(EbikeStandIn.bike1)
        start.awaitUntil("the connection-lost screen") { destination() == R.id.bleConnectionGhostFragment }
        assertFalse(EbikeStandIn.bike1.connected)
        assertFalse(Ebike.connection.isConnected())
        // A lost bike cannot be synced: the backend hears nothing of it.
        assertEquals(requests, start.requestsSinceLaunch.size)
    }

    // ---- the start and the user's part ----

    /**
     * A new start, signed in; Bluetooth and location switched on and, when [allowed], permitted; both stand-in
     * bikes powered: the home screen.
     */
    private fun launchHome(allowed: Boolean = true, beforeSplash: AppStart.() -> Unit = {}) {
        EbikeFrames.newEbike()
        // A phone that has been on for a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        start.launch(AppStart.Session.STORED) {
            EbikeStandIn.install()
            if (allowed) shadowOf(app).grantPermissions(BLUETOOTH, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
            beforeSplash()
        }
        // Both conditions are needed: MainActivity is in front, and its nav controller sits on the
        // home destination.
        start.awaitUntil("the home screen") { start.foreground is MainActivity && destination() == R.id.homeFragment }
    }

    private fun connectFromHome(bike: StandInEbike, synced: Boolean = true) {
        tapConnectionButton()
        start.awaitUntil("${bike.name} in the scan list") { start.visibleTexts().contains(bike.name) }
        start.click(bike.name)
        // With synced = false, only the bike is picked; a caller that expects the sync to fail
        // does its own waiting.
        if (synced) awaitSynced(bike)
    }

    /** Through the button's question, as the user disconnects. */
    private fun disconnect() {
        tapConnectionButton()
        start.click(text(R.id.alert_disconnect_button_positive_text))
        start.awaitUntil("the disconnection") { Ebike.connection.connectionData.connectionState == ConnectionState.DISCONNECTED }
    }

    /** Taps what shows the text of [key], a moment after the previous tap, as a user does. */
    private fun tap(key: Int) {
        // The earlier work settles first, so the second of looper time counts from a quiet app.
        start.settle()
        // The app takes a second tap within a second for a double tap (OneClickListener, on the clock of the main looper).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        start.click(text(key))
        start.settle()
    }

    private fun tapConnectionButton() {
        // check fails the test at once if performClick finds no click listener on the button.
        check(fab().performClick())
        // The short quiet time lets the button's dialog or scan start before the next step.
        start.settle(quietMillis = 100)
    }

    /** What the system hands back after the permission question, through the activity's dispatch (which ends the pending request). */
    private fun answerPermissions(requestCode: Int, result: Int, vararg permissions: String) {
        // Granting only on PERMISSION_GRANTED keeps the app's later permission checks in line with
        // the answer given.
        if (result == PERMISSION_GRANTED) shadowOf(start.app).grantPermissions(*permissions)
        // The results array has one entry per permission, all equal to result. For example, two
        // names with PERMISSION_DENIED give [DENIED, DENIED].
        shadowOf(start.foreground!!).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, RESULT_OK,
            Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(*permissions)).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions.size) { result }))
        start.settle(quietMillis = 100)
    }

    private fun scrollDown(view: View = start.foreground!!.window.decorView) {
        if (view is NestedScrollView) view.fullScroll(View.FOCUS_DOWN)
        // Each view is walked depth first, so every NestedScrollView in the window is scrolled to
        // its bottom.
        if (view is ViewGroup) for (i in 0 until view.childCount) scrollDown(view.getChildAt(i))
    }

    private fun fab(): FloatingActionButton = view(R.id.fab)

    /**
     * The !! fails the test at once when the id is not in the foreground activity.
     */
    private fun <T : View> view(id: Int): T = start.foreground!!.findViewById<T>(id)!!

    private fun navHost() = start.foreground!!.let { it as androidx.fragment.app.FragmentActivity }
        .supportFragmentManager.findFragmentById(R.id.mainNavHostContainer) as NavHostFragment

    /**
     * This is null while the nav controller has no current destination.
     */
    private fun destination(): Int? =
        Navigation.findNavController(start.foreground!!, R.id.mainNavHostContainer).currentDestination?.id

    /**
     * A provider on the same fragment returns the instance the fragment already holds, not a new
     * one.
     */
    private fun connectionError(fragment: Fragment) =
        ViewModelProvider(fragment)[EbikeConnectionViewModel::class.java].ebikeConnectionError.value

    /**
     * Keys are the R.id values the app's getTranslation reads texts by, resolved in the foreground
     * activity's context.
     */
    private fun text(key: Int) = getTranslation(start.foreground!!, key)

    private fun color(res: Int) = start.app.getColor(res)

    /**
     * The space after the VIN keeps longer paths, such as objects/<vin>/errors, out of the count.
     */
    private fun patchesOf(bike: StandInEbike) = start.requestsSinceLaunch.count { it.startsWith("PATCH objects/${bike.vin} ") }

    /** Connected, validated and the object synced with the backend. */
    private fun awaitSynced(bike: StandInEbike) = start.awaitUntil("${bike.name} connected and synced") {
        // All three must hold: the link validated, the object model loaded, and at least one PATCH
        // for this bike logged.
        Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED &&
            Ebike.objectModel.model?.objectModel != null && patchesOf(bike) > 0
    }

}
