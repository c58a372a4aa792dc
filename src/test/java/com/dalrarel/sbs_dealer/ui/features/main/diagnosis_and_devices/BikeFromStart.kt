package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.sbs_dealer.R
import com.dalrarel.common.ui.core.platform.utils.OneClickListener
import com.dalrarel.stubs.start.AppStart
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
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
        // OneClickListener's last tap time is the process's too (a primitive static the harness leaves).
        OneClickListener::class.java.getDeclaredField("lastClickEndTime").apply { isAccessible = true }.setLong(null, 0L)
        EbikeStandIn.install()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        prepare()
    }
    waitFor("Diagnosis")
    foreground!!.findViewById<View>(R.id.fabConnection).findViewById<View>(R.id.fab).performClick()
    // The scan dialog lists every bike in range (the list may reach below the dialog's visible part).
    waitUntil("the scan list") {
        ShadowDialog.getShownDialogs().any { it.findViewById<RecyclerView>(R.id.resultList)?.adapter?.itemCount == EbikeStandIn.bikes.size }
    }
    tap(bike().name)
    waitUntil("connected") { Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED }
    return this
}

/** Taps [text] as a user does: menus take one tap a second (OneClickListener). */
internal fun AppStart.tap(text: String) {
    settle(quietMillis = 1000)
    click(text)
    settle()
}

/** Runs the app until [text] is on screen. */
internal fun AppStart.waitFor(text: String, timeoutMillis: Long = 15_000) =
    waitUntil("\"$text\" on screen") { visibleTexts().contains(text) }

internal fun AppStart.waitUntil(what: String, timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "no $what; on screen: ${visibleTexts()}" }
        settle(quietMillis = 20)
    }
}
