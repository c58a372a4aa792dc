/*
 * Drives the e-bike connection code against the EbikeStandIn bikes under Robolectric. setUp resets
 * the EbikeFrames state and installs the bikes. Each test then starts a connection, idles the main
 * looper through the ConnectHelper scan window, and polls with await until the connection state or
 * a field of the bike changes. One test connects through EbikeConnectionViewModel to the first
 * bike found; the other connects by MAC through ConnectToEbikeWithMacInteract and sends trip, time
 * and assist commands. Each test releases its own connection, and tearDown uninstalls the bikes.
 */
package com.dalrarel.sbs_dealer.pieces

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.domain.interactor.ebike.ConnectToEbikeWithMacInteract
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.EbikeFrames
import com.dalrarel.common.ui.viewmodels.ebike.ConnectionError
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ebike.EbikeStandIn

/** Pieces no dealer screen reaches, against the e-bike stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EbikePiecesTest {

    @Before
    fun setUp() {
        // The frames are reset before install, so each test starts from a new bike state rather
        // than one left by an earlier test.
        EbikeFrames.newEbike()
        EbikeStandIn.install()
    }

    @After
    fun tearDown() = EbikeStandIn.uninstall()

    @Test
    fun connectToTheFirstBikeFound() {
        // With bike2 powered off, bike1 is the bike whose MAC and connected flag the assertions
        // below expect.
        EbikeStandIn.powerOff(EbikeStandIn.bike2)
        val bike = EbikeStandIn.bike1
        val viewModel = EbikeConnectionViewModel()
        // A LiveData with no active observer stays inactive; the empty forever observer keeps it
        // active while the test reads its value.
        viewModel.ebikeConnectionData.observeForever {}

        viewModel.connectToEbikeToFirst(ApplicationProvider.getApplicationContext())
        // The scan runs on the main looper, so nothing connects until its time is idled past.
        scanWindow()
        await {
            // Idling inside the predicate lets values posted to the main looper reach
            // ebikeConnectionData before each check.
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.ebikeConnectionData.value?.connectionState == ConnectionState.CONNECTED_NOT_VALIDATED
        }

        assertTrue(bike.connected)
        assertEquals(bike.mac, Ebike.connection.connectionData.deviceAddress)
        assertEquals(ConnectionState.CONNECTED_NOT_VALIDATED, viewModel.ebikeConnectionData.value?.connectionState)
        assertEquals(ConnectionError.NO_ERROR, viewModel.ebikeConnectionError.value)
        // Unsubscribing ends the view model's connection, so the next test's install starts with
        // no open link.
        viewModel.connectionInteract.unSubscribe()
    }

    @Test
    fun resetTripClockAndRelativeAssistLevelChangeTheBike() {
        val bike = EbikeStandIn.bike1
        // The three callbacks are left empty; the test reads the state from Ebike.connection
        // instead.
        ConnectToEbikeWithMacInteract.getInstance(bike.mac, ApplicationProvider.getApplicationContext(), {}, {}, {}).execute()
        scanWindow()
        await { Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_NOT_VALIDATED }

        Ebike.command().sendResetTrip()
        await { bike.tripKm == 0f }

        // Only hour and minute are set, and the rest comes from the current time; the bike is
        // expected to show them in 24-hour form as "14:55".
        val fiveToThree = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 55) }
        Ebike.command().sendTime(fiveToThree.timeInMillis)
        await { bike.clock == "14:55" }

        // The steps are relative: from level 0 on a fresh bike, +2 gives 2, and -1 then gives 1.
        Ebike.command().sendAssistLevelRelative(2)
        await { bike.assistLevel == 2 }
        Ebike.command().sendAssistLevelRelative(-1)
        await { bike.assistLevel == 1 }

        // Closes the link opened by the interact, since this test does not go through the view
        // model.
        ConnectHelper.disconnect(BleDeviceTypeEnum.EBIKE)
    }

    /** ConnectHelper scans on the main looper for its fixed window. */
    private fun scanWindow() =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConnectHelper.DEFAULT_SCAN_TIME_IN_MILLIS + 100))

    /** The bike answers on its own radio thread; the main looper keeps running meanwhile. */
    private fun await(what: () -> Boolean) {
        // The deadline is 3000 ms of real time; at 10 ms per round that allows about 300 polls.
        val deadline = System.currentTimeMillis() + 3000
        while (!what()) {
            // On timeout, check throws IllegalStateException carrying the connection state
            // reached.
            check(System.currentTimeMillis() < deadline) { "timed out (${Ebike.connection.connectionData.connectionState})" }
            // The main looper is idled each round so its callbacks run while the bike's thread
            // answers.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
