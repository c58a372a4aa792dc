/*
 * Drives the dealer app end to end under Robolectric: each test launches it with a stored session,
 * connects EbikeStandIn.bike2 from the home screen, then works the new-device menu, the device
 * detail, the VIN screen, the apply-changes review and the coding screen. Assertions read three
 * sources: the foreground activity's views and shown dialogs, the AppStart backend's in-memory
 * objects and request log, and the fields of the bike's devices. Every screen helper dereferences
 * start.foreground, so launchConnected must run first in each test. Labels are compared through
 * getTranslation, never as literals, so a reworded string does not break a test.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.ui.core.platform.component.material.MaterialExposedDropdownMenu
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem
import java.time.Duration
import androidx.navigation.Navigation
import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.EbikeFrames
import com.dalrarel.common.protocol.ProtocolVersions
import com.dalrarel.sbs_dealer.R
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
import stubs.ebike.Dialect
import stubs.ebike.EbikeStandIn

/** From the app's start, the seed user signed in, the stand-in bike with the new battery (no VIN) connected. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NewDeviceJobsTest {

    /**
     * One AppStart per test instance, shared by every helper; it owns the launched app, the
     * backend state and the recorded requests.
     */
    private val start = AppStart()
    /**
     * A getter, not a stored value, so each use reads EbikeStandIn.bike2 as it is at that moment.
     */
    private val bike get() = EbikeStandIn.bike2

    @After
    fun tearDown() {
        // Runs after every test, pass or fail, so no running app and no installed bike carry over
        // into the next test.
        start.stop()
        EbikeStandIn.uninstall()
    }

    @Test
    fun connectingTheIncompleteBikeOpensTheDeviceListWithTheBatteryMarked() {
        launchConnected()
        // Requests are logged as "METHOD path -> status"; connecting must have fetched the bike's
        // backend object by its VIN and received it.
        assertTrue(start.requestsSinceLaunch.contains("GET objects/${bike.vin} -> 200"))
        // Every device of the diagnosis is listed; only the battery, with no VIN, carries the mark.
        assertEquals(mapOf(text(R.id.newdevice_menu_textview_newremote_text) to false,
            text(R.id.newdevice_menu_textview_newsdisplay_text) to false,
            text(R.id.newdevice_menu_textview_newsensor_text) to false,
            text(R.id.newdevice_menu_textview_newmotor_text) to false,
            text(R.id.newdevice_menu_textview_newbattery_text) to true), menuMarks())
    }

    @Test
    fun theDeviceDetailShowsTheVinInRedTheCodingAndFirmwareAndOffersToEditTheVin() {
        launchConnected()
        // The battery row opens the detail screen; tap waits first so OneClickListener does not
        // drop the tap.
        tap(text(R.id.newdevice_menu_textview_newbattery_text))
        start.settle()
        assertEquals(R.id.newDeviceDetailFragment, destination())
        val vin = listItem(R.id.vin)
        // The battery reports no VIN, so the value row shows the not-alphanumeric error text
        // instead of a VIN, coloured with colorAppError.
        assertEquals(text(R.id.generic_error_vin_not_alphanumeric), vin.valueText())
        assertEquals(start.app.getColor(R.color.colorAppError), vin.findViewById<TextView>(R.id.valueTextView).currentTextColor)
        assertEquals("00000000", listItem(R.id.coding).valueText())
        // The firmware version is searched among all shown texts; the failure message prints them
        // all.
        assertTrue(texts().toString(), "2.0.3" in texts())
        // The backend grants the seed user the bike's brand: the VIN can be edited.
        assertTrue(vin.findViewById<View>(R.id.actionButton).isShown)
    }

    @Test
    fun aBrandAndSerialAreCheckedOnTheBackendAndTheCandidateVinIsPrefilledOnceTheBrandsAreKnown() {
        launchConnected()
        openVinOfTheBattery()
        pickBrand("Velomar Cycles")
        // With the serial field emptied the validate button must be disabled, so an empty serial
        // cannot be sent.
        newVin().setValueText("")
        assertFalse(validateButton().isEnabled)

        // Zero-padded after the brand's prefix; the backend knows no such bike.
        validate("123")
        // "123" becomes "BH" plus twelve zeros plus "123", 17 characters in all, and the backend
        // answers 404 for it.
        assertTrue(start.requestsSinceLaunch.contains("GET objects/BH000000000000123 -> 404"))
        assertTrue(text(R.id.configure_vin_validate_dialog_invalid_message_text) in texts())
        // Closing the invalid dialog is needed before the VIN screen takes input again.
        start.click(text(R.id.configure_vin_validate_dialog_invalid_button_close_text))

        // substring(2) drops the two-character prefix that the screen adds back, so the bike's own
        // VIN is checked and found, which opens the review.
        validate(bike.vin.substring(2))
        assertEquals(R.id.applyChangesFragment, destination())

        // Back on the VIN screen, my brands loaded: the candidate of the other four devices is offered.
        (start.foreground as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        start.settle()
        assertTrue(texts().toString(),
            "${text(R.id.configure_vin_candidate_ok_dialog_message_text)} ${bike.vin}" in texts())
        start.click(text(R.id.configure_vin_candidate_ok_dialog_button_close_text))
        // Both the picked brand and the typed serial must survive the trip to the review and back.
        assertEquals("Velomar Cycles", start.foreground!!.findViewById<MaterialExposedDropdownMenu>(R.id.brandsMenu).selectedItem?.itemText)
        assertEquals(bike.vin.substring(2), newVin().getValueText())
    }

    @Test
    fun aVinReadAnsweredOnTheReviewIsNoReconnect_backReturnsToTheVinScreenThenTheDetail() {
        launchConnected()
        openVinOfTheBattery()
        pickBrand("Velomar Cycles")
        validate(bike.vin.substring(2))
        assertEquals(R.id.applyChangesFragment, destination())
        // The bike answers a VIN read again: the app publishes CONNECTED_VALIDATED anew, though the link never dropped.
        val before = Ebike.connection.connectionData
        Ebike.command().readVin()
        start.awaitUntil("the VIN reply") { Ebike.connection.connectionData !== before }
        // Back: the VIN screen, not the menu a reconnect would send it to; one more: the detail, not the diagnosis menu.
        (start.foreground as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        start.settle()
        // A reconnect would reset the back stack; here each back press steps one screen at a time.
        assertEquals(R.id.configureVinFragment, destination())
        (start.foreground as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        start.settle()
        assertEquals(R.id.newDeviceDetailFragment, destination())
    }

    @Test
    fun aVinBeingTypedStaysWhenTheUserComesBackToTheApp() {
        launchConnected()
        openVinOfTheBattery()
        pickBrand("Velomar Cycles")
        newVin().setValueText("123")
        start.settle()
        assertTrue(validateButton().isEnabled)
        // The typed serial and the button's enabled state must both survive the activity going to
        // the background and returning.
        start.toBackgroundAndBack()
        start.settle()
        assertEquals("123", newVin().getValueText())
        assertTrue(validateButton().isEnabled)
    }

    @Test
    fun applyingWritesTheVinAndTheBackendsCodingsThenReturnsToTheMenu_aFailedChallengeWritesNothing() {
        launchConnected()
        // The backend's model of the display (synced on connecting) now carries another coding than the bike's.
        displayOf(start.backend.state.objects.getValue(bike.vin))["coding"] = "02000007"
        // The backend knows the bike under another VIN of its brand, which the app writes and then reads back.
        val newVin = "BHSTANDIN00000003"
        // Moves the backend entry from the bike's VIN key to newVin and rewrites its serial, so
        // only newVin resolves; remove()!! fails the test if the entry is absent.
        start.backend.state.objects[newVin] = start.backend.state.objects.remove(bike.vin)!!.apply { this["serial"] = newVin }
        openVinOfTheBattery()
        pickBrand("Velomar Cycles")
        validate(newVin.substring(2))
        assertEquals(R.id.applyChangesFragment, destination())
        // The review's texts are captured once and checked for brand, model, the new VIN and both
        // data section titles.
        val review = texts()
        listOf("Velomar Cycles", "City Comfort", newVin, text(R.id.apply_changes_textview_battery_data_title_text),
            text(R.id.apply_changes_textview_display_data_title_text)).forEach { assertTrue(review.toString(), it in review) }

        // A bike whose secret differs refuses the session: nothing is written, the error is shown.
        bike.refusesChallengeAnswers = true
        confirmApply()
        start.awaitUntil("the error") { text(R.id.apply_changes_error_message_text) in texts() }
        // devices.last() is the battery, whose VIN is still empty, and devices[1] the display,
        // whose coding is unchanged: the refused session wrote nothing.
        assertEquals("", bike.devices.last().vin)
        assertEquals("02000001", bike.devices[1].coding)
        // Dismisses the error dialog so the apply button can be used again.
        start.click(text(R.id.apply_changes_dialog_confirm_accept_text))

        bike.refusesChallengeAnswers = false
        confirmApply()
        start.awaitUntil("the success") { text(R.id.apply_changes_dialog_success_message_text) in texts() }
        // After success every device carries newVin; distinct() collapses the list to that one
        // value.
        assertEquals(listOf(newVin), bike.devices.map { it.vin }.distinct())
        assertEquals("02000007", bike.devices[1].coding)
        // Every device's status must read "0" after the write.
        assertEquals(listOf("0"), bike.devices.map { it.status }.distinct())
        // The request count is taken before accepting, so only requests made after it are searched
        // for the menu's reload.
        val before = start.requestsSinceLaunch.size
        start.click(text(R.id.apply_changes_dialog_success_accept_text))
        start.settle()
        assertEquals(R.id.newDeviceMenuFragment, destination())
        val reload = { start.requestsSinceLaunch.drop(before).firstOrNull { it.startsWith("GET objects/") } }
        start.awaitUntil("the menu's reload") { reload() != null }
        // The menu reloads the bike's backend object under the VIN just written, not the old one.
        assertEquals("GET objects/$newVin -> 200", reload())
    }

    @Test
    fun onAV100BikeApplyingWhileItMovesIsRefusedAndNothingIsWritten() {
        // Outside EBM the app checks the motor before writing: a nonzero assist level is lowered to 0 only at a standstill.
        launchConnected(v100 = true)
        displayOf(start.backend.state.objects.getValue(bike.vin))["coding"] = "02000007"
        openVinOfTheBattery()
        pickBrand("Velomar Cycles")
        validate(bike.vin.substring(2))
        assertEquals(R.id.applyChangesFragment, destination())

        // Assist level 2 at 12 km/h is pushed at once by broadcastNow; the wait below holds until
        // the app's motor data shows both values, so apply runs while the app sees the bike
        // moving.
        bike.assistLevel = 2
        bike.speedKmH = 12f
        bike.broadcastNow()
        start.awaitUntil("the bike moving") { Ebike.motor.motorData?.run { assistLevel == 2 && speedKmH == 12f } == true }
        confirmApply()
        start.awaitUntil("the refusal") { text(R.id.generic_error_operation_not_completed_lvl_0) in texts() }
        assertEquals("", bike.devices.last().vin)
        assertEquals("02000001", bike.devices[1].coding)
        // The assist level stays 2: the app did not lower it while the bike was moving.
        assertEquals(2, bike.assistLevel)
        // The refusal dialog's button; after it the app is back on the VIN screen, not on the
        // review.
        start.click(text(R.id.alert_ble_enable_dialog_accept_text))
        start.settle()
        assertEquals(R.id.configureVinFragment, destination())
    }

    @Test
    fun aNewCodingIsCheckedWrittenToTheDeviceAndSyncedWithTheBackend() {
        launchConnected()
        tap(text(R.id.newdevice_menu_textview_newsdisplay_text))
        start.settle()
        // The coding row's action button opens the coding screen.
        listItem(R.id.coding).findViewById<View>(R.id.actionButton).performClick()
        start.settle()
        assertEquals(R.id.changeCodingFragment, destination())
        val newCoding = start.foreground!!.findViewById<MaterialEditText>(R.id.newCodingEditText)

        // A value the screen rejects: the field shows the invalid-coding error and the display's
        // coding stays "02000001".
        newCoding.setValueText("02G0")
        tap(text(R.id.change_coding_button_apply_text))
        start.settle()
        assertEquals(text(R.id.change_coding_edittext_invalid_new_coding_text), newCoding.errorText)
        assertEquals("02000001", bike.devices[1].coding)

        newCoding.setValueText("02000009")
        tap(text(R.id.change_coding_button_apply_text))
        start.awaitUntil("the success") { text(R.id.change_coding_dialog_success_message_text) in texts() }
        assertEquals("02000009", bike.devices[1].coding)
        // The backend sync is awaited on its own, since it may finish after the success dialog
        // appears.
        start.awaitUntil("the sync") { displayOf(start.backend.state.objects.getValue(bike.vin))["coding"] == "02000009" }
        start.click(text(R.id.change_coding_dialog_success_accept_text))
        start.settle()
        assertEquals(R.id.newDeviceMenuFragment, destination())
    }

    // ---- the start and the user's part ----

    /** A new start, signed in, both stand-in bikes powered (bike 2 speaking [v100] if asked); the user connects bike 2 from home: the new-device menu. */
    private fun launchConnected(v100: Boolean = false) {
        // EbikeFrames.newEbike runs before the launch so the app starts without leftover bike
        // state.
        EbikeFrames.newEbike()
        start.launch(AppStart.Session.STORED) {
            EbikeStandIn.install()
            // For v100 the bike switches dialect, answers with the V100 protocol version and
            // broadcasts every 100 ms.
            if (v100) bike.apply { dialect = Dialect.V100; protocolReply = ProtocolVersions.DALRAREL_V100.value; broadcastPeriodMs = 100 }
            // Bluetooth and location permissions are granted and location is switched on inside
            // the launch block, where app is in scope.
            shadowOf(app).grantPermissions(BLUETOOTH, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        }
        // The home screen counts as ready once the FAB exists; check fails the test if
        // performClick finds no listener.
        start.awaitUntil("the home screen") { start.foreground?.findViewById<View?>(R.id.fab) != null }
        check(start.foreground!!.findViewById<View>(R.id.fab).performClick())
        start.settle(quietMillis = 100)
        // Clicking the bike's name is retried until it succeeds; runCatching swallows the failures
        // while the name is not yet listed.
        start.awaitUntil("${bike.name} in the scan list") { runCatching { start.click(bike.name) }.isSuccess }
        // Done only when the connection is validated, the menu is the current destination and the
        // battery row is visible.
        start.awaitUntil("the new-device menu") {
            Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED &&
                destination() == R.id.newDeviceMenuFragment && text(R.id.newdevice_menu_textview_newbattery_text) in texts()
        }
    }

    /**
     * Taps a row or button guarded by OneClickListener, which ignores taps within a second of the last
     * one, as a user would wait.
     */
    private fun tap(text: String) {
        // Idles the main looper for a full second before the click, so the previous tap's guard
        // has expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        start.click(text)
    }

    private fun openVinOfTheBattery() {
        tap(text(R.id.newdevice_menu_textview_newbattery_text))
        start.settle()
        // The VIN row's action button opens the VIN screen; the wait ends when the validate button
        // is shown.
        listItem(R.id.vin).findViewById<View>(R.id.actionButton).performClick()
        start.awaitUntil("the VIN screen") { start.foreground!!.findViewById<View?>(R.id.buttonValidateVin)?.isShown == true }
    }

    /** Opens the brand list and picks [name], as a tap on the entry would. */
    private fun pickBrand(name: String) {
        // The dropdown's inner AutoCompleteTextView holds the adapter and the listener that a real
        // pick goes through.
        val field = start.foreground!!.findViewById<MaterialExposedDropdownMenu>(R.id.brandsMenu)
            .findViewById<AutoCompleteTextView>(R.id.filledExposedDropdown)
        // A throwaway ListView over the same adapter gives positions to search and a parent view
        // for onItemClick; the popup is never opened.
        val list = ListView(field.context).apply { adapter = field.adapter }
        // first() throws if no entry has the name, failing the test.
        val position = (0 until list.count).first { (list.getItemAtPosition(it) as MaterialExposedDropdownMenu.ItemDropdown).itemText == name }
        field.onItemClickListener.onItemClick(list, null, position, position.toLong())
        start.settle()
    }

    private fun validate(serial: String) {
        // Enters the serial without the brand prefix, then validates and lets the result settle.
        newVin().setValueText(serial)
        start.click(text(R.id.configure_vin_button_validate_text))
        start.settle()
    }

    private fun confirmApply() {
        // Apply opens a confirmation dialog; its accept button starts the write, which callers
        // then await.
        start.click(text(R.id.apply_changes_button_apply_text))
        start.settle()
        start.click(text(R.id.apply_changes_dialog_confirm_accept_text))
    }

    /**
     * Returns the backend's own mutable map for the display, matched by devices[1].serialHex in
     * object_tree, so writes to it change the backend state.
     */
    @Suppress("UNCHECKED_CAST")
    private fun displayOf(obj: Map<String, Any?>) =
        (obj["object_tree"] as List<MutableMap<String, Any?>>).first { it["serial"] == bike.devices[1].serialHex }

    /** Title of each shown menu row and whether its error mark is shown. */
    private fun menuMarks(): Map<String, Boolean> {
        // Collects rows that contain a menuItemTitle and sit directly in a RecyclerView, so the
        // title views themselves are skipped; a title that appears twice keeps its last row's
        // mark.
        val rows = mutableListOf<View>()
        fun collect(v: View) {
            if (v.findViewById<View>(R.id.menuItemTitle) != null && v.parent is RecyclerView) rows.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(start.foreground!!.window.decorView)
        // A row without an errorIndicatorImageView, or with it hidden, maps to false.
        return rows.associate {
            it.findViewById<TextView>(R.id.menuItemTitle).text.toString() to
                (it.findViewById<View>(R.id.errorIndicatorImageView)?.isShown == true)
        }
    }

    /** Texts of the shown views of the screen and its dialogs, those scrolled out of sight included. */
    private fun texts(): List<String> {
        // isShown checks visibility up the parent chain, not the screen bounds, so rows scrolled
        // out of sight still count; a hidden view skips its whole subtree.
        val out = mutableListOf<String>()
        fun collect(v: View) {
            if (!v.isShown) return
            if (v is TextView && !v.text.isNullOrBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        (listOfNotNull(start.foreground?.window?.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }).forEach(::collect)
        return out
    }

    private fun listItem(id: Int): MaterialListItem = start.foreground!!.findViewById(id)

    private fun MaterialListItem.valueText() = findViewById<TextView>(R.id.valueTextView).text.toString()

    private fun newVin(): MaterialEditText = start.foreground!!.findViewById(R.id.newVinEditText)

    private fun validateButton(): View = start.foreground!!.findViewById(R.id.buttonValidateVin)

    /**
     * The nav controller's current destination id, or null when none is set.
     */
    private fun destination(): Int? =
        Navigation.findNavController(start.foreground!!, R.id.mainNavHostContainer).currentDestination?.id

    private fun text(key: Int) = getTranslation(start.foreground!!, key)

}
