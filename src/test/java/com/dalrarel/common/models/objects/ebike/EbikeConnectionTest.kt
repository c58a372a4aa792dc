/*
 * Ebike is a global object shared by every test, so a bus listener set up when each test instance
 * is built records every ConnectionData that is published. tearDown disposes that listener and
 * puts the connection back to DISCONNECTED for the next test. Each update stores the state it
 * replaces as previousConnectionState. A disconnect clears the battery and motor data before the
 * new state goes out on the bus.
 */
package com.dalrarel.common.models.objects.ebike

import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.utils.RxBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The connect interactors decide on the current and the previous connection state, and the screens
 * on isConnected(); a disconnect must not leave the last bike's data behind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EbikeConnectionTest {

    private val published = mutableListOf<ConnectionData>()
    /**
     * copy() keeps a snapshot of each published value as it was when it arrived.
     */
    private val disposable = RxBus.listen(ConnectionData::class.java).subscribe { published.add(it.copy()) }

    @After
    fun tearDown() {
        disposable.dispose()
        // Resets the shared connection so the next test does not start from this test's last
        // state.
        Ebike.connection.update(ConnectionData(ConnectionState.DISCONNECTED))
    }

    @Test
    fun eachUpdateKeepsTheStateItReplacesAndIsPublished() {
        Ebike.connection.update(ConnectionData(ConnectionState.CONNECTING, isSuccess = true, deviceName = "EBM", macAddress = "00:1E:C0:12:34:56"))
        // CONNECTING does not count as connected.
        assertFalse(Ebike.connection.isConnected())
        Ebike.connection.update(ConnectionData(ConnectionState.CONNECTED_NOT_VALIDATED, isSuccess = false, deviceName = "EBM", macAddress = "00:1E:C0:12:34:56"))

        val data = Ebike.connection.connectionData
        // The state that was replaced, CONNECTING, is kept as the previous state.
        assertEquals(ConnectionState.CONNECTING, data.previousConnectionState)
        assertEquals("00:1E:C0:12:34:56", data.deviceAddress)
        // isSuccess = false is read back as gattStatusOk being false.
        assertFalse(data.gattStatusOk)
        // CONNECTED_NOT_VALIDATED already counts as connected.
        assertTrue(Ebike.connection.isConnected)
        // Each update is published once, in the order it was made.
        assertEquals(listOf(ConnectionState.CONNECTING, ConnectionState.CONNECTED_NOT_VALIDATED), published.map { it.connectionState })

        Ebike.connection.update(ConnectionData(ConnectionState.RECONNECTING_WITH_CANCEL_REQUEST, deviceName = "EBM", macAddress = "00:1E:C0:12:34:56"))
        assertTrue(Ebike.connection.isReconnectingWithCancelRequest())
        assertFalse(Ebike.connection.isConnected())
    }

    @Test
    fun aDisconnectClearsTheBikesDataBeforeItIsPublished() {
        Ebike.connection.update(ConnectionData(ConnectionState.CONNECTED_VALIDATED, deviceName = "EBM", macAddress = "00:1E:C0:12:34:56"))
        Ebike.batteryPrimary.update(BatteryData(voltage = 36f))
        Ebike.motor.update(MotorData(2, 30, 1f, 25f, 60, 50, 10f, 80))
        val dataAtDisconnect = mutableListOf<Any?>()
        // This listener reads the battery and motor data at the moment the disconnect is
        // published.
        val check = RxBus.listen(ConnectionData::class.java).subscribe {
            dataAtDisconnect.add(Ebike.batteryPrimary.batteryData)
            dataAtDisconnect.add(Ebike.motor.motorData)
        }

        Ebike.disconnectFrom(isSuccess = true, deviceName = "EBM", macAddress = "00:1E:C0:12:34:56")
        check.dispose()

        // Both values are null, so they were cleared before the DISCONNECTED state was published.
        assertEquals(listOf(null, null), dataAtDisconnect)
        assertNull(Ebike.batteryPrimary.batteryData)
        val data = Ebike.connection.connectionData
        assertEquals(ConnectionState.DISCONNECTED, data.connectionState)
        // The disconnect, like any other update, records the state it replaced.
        assertEquals(ConnectionState.CONNECTED_VALIDATED, data.previousConnectionState)
        assertTrue(Ebike.connection.isDisconnectedOrConnectionFailed())
    }
}
