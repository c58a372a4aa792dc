package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.sbs_dealer.R
import com.dalrarel.stubs.start.AppStart
import org.robolectric.Shadows.shadowOf
import stubs.ebike.EbikeStandIn
import stubs.ebike.StandInEbike

/**
 * The seed user signed in on an earlier run, the stand-in bikes powered, Bluetooth and location
 * allowed; the app starts, the user taps the connection button and the [bike] in the scan list.
 * [prepare] runs before the splash (the bikes exist there).
 */
internal fun AppStart.launchConnected(bike: () -> StandInEbike, prepare: () -> Unit = {}): AppStart {
    launch(AppStart.Session.STORED) {
        // The Ebike object is the process's; a new process starts with a bike never connected.
        Ebike.disconnectFrom(true, "", "")
        Ebike.diagnosis.reset()
        Ebike.installationConfiguration.onFinishWriteStatus()
        GattServiceEbike.setBleGatt(null)
        EbikeStandIn.install()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        prepare()
    }
    waitFor("Diagnosis")
    foreground!!.findViewById<View>(R.id.fabConnection).findViewById<View>(R.id.fab).performClick()
    // The scan list's row, found by its text wherever the dialog lays it out.
    var row: View? = null
    awaitUntil("${bike().name} in the scan list") {
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { dialog ->
            ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, bike().name, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
        }?.also { row = it } != null
    }
    generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    awaitUntil("connected") { Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED }
    return this
}

/**
 * Taps [text] as a user does: OneClickListener takes one tap a second, so the main looper's clock moves
 * a second on before the tap.
 */
internal fun AppStart.tap(text: String) {
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_100))
    click(text)
}

/** Runs the app until [text] is on screen. */
internal fun AppStart.waitFor(text: String, timeoutMillis: Long = 30_000) =
    awaitUntil("\"$text\" on screen", timeoutMillis) { visibleTexts().contains(text) }

/** Taps [text] until [done]: a tap while a menu rebuilds itself (bike data arriving) lands on the old view; the user taps again. */
internal fun AppStart.tapUntil(text: String, what: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "no $what; on screen: ${visibleTexts()}" }
        if (text in visibleTexts()) tap(text)
        val retry = System.currentTimeMillis() + 3_000
        while (!done() && System.currentTimeMillis() < retry) settle(quietMillis = 20)
    }
}
