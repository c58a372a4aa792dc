package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.location.LocationManager
import androidx.navigation.Navigation
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.EbikeFrames
import com.dalrarel.sbs_dealer.R
import com.dalrarel.stubs.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.ebike.EbikeStandIn

/** Jobs 29–33 from the app's start, the seed user signed in, the stand-in bike with the new battery (no VIN) connected. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NewDeviceJobsTest {

    private val start = AppStart()
    private val bike get() = EbikeStandIn.bike2

    @After
    fun tearDown() {
        start.stop()
        EbikeStandIn.uninstall()
    }

    @Test
    fun job29_connectingTheIncompleteBikeOpensTheDeviceListWithTheBatteryMarked() {
        launchConnected()
        val texts = start.visibleTexts()
        listOf(R.id.newdevice_menu_textview_newremote_text, R.id.newdevice_menu_textview_newsdisplay_text,
            R.id.newdevice_menu_textview_newsensor_text, R.id.newdevice_menu_textview_newmotor_text,
            R.id.newdevice_menu_textview_newbattery_text).forEach { assertTrue(texts.toString(), text(it) in texts) }
    }

    // ---- the start and the user's part ----

    /** A new start, signed in, both stand-in bikes powered; the user connects bike 2 from home: the new-device menu. */
    private fun launchConnected() {
        EbikeFrames.newEbike()
        start.launch(AppStart.Session.STORED) {
            EbikeStandIn.install()
            shadowOf(app).grantPermissions(BLUETOOTH, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        }
        check(start.foreground!!.findViewById<android.view.View>(R.id.fab).performClick())
        start.settle(quietMillis = 100)
        awaitUntil("${bike.name} in the scan list") { bike.name in start.visibleTexts() }
        start.click(bike.name)
        awaitUntil("the new-device menu") {
            Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED &&
                destination() == R.id.newDeviceMenuFragment && text(R.id.newdevice_menu_textview_newbattery_text) in start.visibleTexts()
        }
    }

    private fun destination(): Int? =
        Navigation.findNavController(start.foreground!!, R.id.mainNavHostContainer).currentDestination?.id

    private fun text(key: Int) = getTranslation(start.foreground!!, key)

    /** The bike answers on its own radio thread: runs the app until [done], in real time. */
    private fun awaitUntil(what: String, timeoutMillis: Long = 15_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "no $what; on screen: ${start.visibleTexts()}" }
            start.settle(quietMillis = 50)
        }
        start.settle(quietMillis = 100)
    }
}
