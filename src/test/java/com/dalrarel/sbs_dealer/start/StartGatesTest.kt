/*
 * Launches the app through AppStart with the backend set up to trigger each start gate. Each test
 * checks which screen and texts appear, which requests were sent and what the gate's button does.
 * Setup goes in the launch block, which runs before the app starts, and changes the Android entry
 * of the backend configurations, the maintenance flag or the first user's accepted contents. A
 * stored session is used where the gate must come before or instead of the session refresh.
 */
package com.dalrarel.sbs_dealer.start

import android.content.Intent
import com.dalrarel.common.ui.features.splash.SplashScreenActivity
import com.dalrarel.sbs_dealer.ui.features.main.MainActivity
import com.dalrarel.stubs.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The gates of the start: a forced update, the backend's maintenance and legal texts
 * the user has not accepted yet, in the order the splash meets them.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartGatesTest {

    /**
     * JUnit creates a new instance per test, so each test has its own AppStart.
     */
    private val start = AppStart()

    @After
    fun tearDown() = start.stop()

    /**
     * first throws NoSuchElementException if the backend has no ANDROID entry; the returned map is
     * changed in place.
     */
    private fun androidConfiguration() = start.backend.state.configurations.first { it["platform"] == "ANDROID" }

    @Test
    fun aForcedUpdateBlocksTheStartAndItsButtonOpensTheStorePage() {
        // force_update is set before launch, so the configuration request already returns it.
        start.launch(AppStart.Session.STORED) { androidConfiguration()["force_update"] = true }

        assertEquals(
            listOf("A new version of the dealer app is available with fixes for the e-bike diagnosis.", "Update"),
            start.visibleTexts()
        )
        // The session is not even loaded: no refresh, still on the splash.
        assertEquals(listOf("GET languages/en_US/strings -> 200", "GET configuration -> 200"), start.requestsSinceLaunch)
        // Only the strings and configuration requests were made, in that order, and the splash
        // stays in front.
        assertTrue(start.foreground is SplashScreenActivity)

        start.click("Update")
        start.settle()

        // single fails unless exactly one external intent was fired.
        val store = start.externalIntents.single()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrarel.sbs_dealer", store.dataString)
    }

    @Test
    fun maintenanceShowsTheOfflineTextsAndRetryGoesBackToTheSplash() {
        start.launch { backend.state.maintenance = true }

        assertEquals(listOf("The service is under maintenance. Please try again later.", "Retry"), start.visibleTexts())
        // Snapshot of the requests, compared after Retry to show that no new request was sent.
        val requests = start.requestsSinceLaunch

        start.click("Retry")
        start.settle()

        // Retry pops back to the splash, whose flow does not start again.
        assertTrue(start.foreground is SplashScreenActivity)
        assertEquals(emptyList<String>(), start.visibleTexts())
        assertEquals(requests, start.requestsSinceLaunch)
    }

    @Test
    fun maintenanceComesBeforeAForcedUpdate() {
        start.launch(AppStart.Session.STORED) {
            // Both gates are set; the maintenance texts must win, and no store intent may be
            // fired.
            backend.state.maintenance = true
            androidConfiguration()["force_update"] = true
        }

        assertEquals(listOf("The service is under maintenance. Please try again later.", "Retry"), start.visibleTexts())
        assertTrue(start.externalIntents.isEmpty())
    }

    @Test
    fun pendingLegalTextsAreShownForAcceptanceAndAcceptingRefreshesToHome() {
        val user = start.backend.state.users.first()
        // Clearing the accepted contents makes the refresh answer 451, which opens the legal
        // texts.
        start.launch(AppStart.Session.STORED) { user.acceptedContents.clear() }

        assertTrue(start.requestsSinceLaunch.contains("POST users/refresh -> 451"))
        val texts = start.visibleTexts()
        assertTrue(texts.toString(), texts.contains("Accept"))
        assertTrue(texts.toString(), texts.any { it.startsWith("Terms and conditions") })

        start.click("Accept")
        start.settle()

        // Accepting stores both content ids, 1 and 2, on the backend's user.
        assertEquals(setOf(1, 2), user.acceptedContents)
        // The last refresh, sent after accepting, must return 200 and lead to MainActivity.
        assertEquals("POST users/refresh -> 200", start.requestsSinceLaunch.last { it.startsWith("POST users/refresh") })
        assertTrue("in front: ${start.foreground}", start.foreground is MainActivity)
    }
}
