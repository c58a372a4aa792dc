/*
 * Launches the app as the manifest declares it, through AppStart, and checks its wiring and where
 * the splash routes. Each test sets up the backend in the launch block or launches with a stored
 * session. It then reads the foreground activity, its visible texts and the requests recorded as
 * "METHOD path -> status". The routes covered are the landing with no session, home after a
 * successful or failing refresh, and the landing with the backend stopped.
 */
package com.dalrarel.sbs_dealer.start

import android.content.Intent
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.brand.BrandsUrlConfigure
import com.dalrarel.common.ui.features.intro.IntroActivity
import com.dalrarel.common.ui.receivers.ActionLocaleChangedBroadcastReceiver
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.db.room.DalrarelDealerRoomDatabase
import com.dalrarel.sbs_dealer.ui.DalrarelDealerApp
import com.dalrarel.sbs_dealer.ui.features.main.MainActivity
import com.dalrarel.stubs.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The app started as the phone starts it: DalrarelDealerApp from the manifest wires
 * its services, and SplashScreenActivity routes to the landing or, with a stored session, through a
 * refresh to home; also when the backend can't be reached.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartRoutingTest {

    /**
     * JUnit creates a new instance per test, so each test has its own AppStart.
     */
    private val start = AppStart()

    @After
    fun tearDown() = start.stop()

    @Test
    fun theAppFromTheManifestWiresItsServicesReceiverAndDatabase() {
        start.launch()

        val app = start.app as DalrarelDealerApp
        // The app instance itself must be the IApplicationAware held in ServiceLocator.
        assertSame(app, ServiceLocator.get<IApplicationAware>(IApplicationAware::class.toString()))
        // The brand URL placeholders are expected to be set during the app's start.
        assertEquals("brand_placeholder", BrandsUrlConfigure.urlPlaceholder)
        assertEquals("portal.example", BrandsUrlConfigure.defaultUrlPlaceholder)
        // Checked through the shadow application: a locale receiver must be registered with a
        // filter holding ACTION_LOCALE_CHANGED.
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is ActionLocaleChangedBroadcastReceiver && it.intentFilter.hasAction(Intent.ACTION_LOCALE_CHANGED)
        })
        // The Room database file must exist on disk after launch.
        assertTrue(app.getDatabasePath(DalrarelDealerRoomDatabase.databaseName).exists())
    }

    @Test
    fun withNoStoredSessionTheSplashLandsOnTheLanding() {
        start.launch()

        assertTrue(start.foreground is IntroActivity)
        // These texts are the downloaded English strings for the landing.
        assertEquals(listOf("Workshop tools for your e-bikes", "Sign in", "Create an account"), start.visibleTexts())
        // With no stored session, no refresh may be sent at all.
        assertFalse(start.requestsSinceLaunch.any { it.startsWith("POST users/refresh") })
    }

    @Test
    fun aStoredSessionIsRefreshedAndOpensHome() {
        start.launch(AppStart.Session.STORED)

        assertTrue(start.requestsSinceLaunch.contains("POST users/refresh -> 200"))
        val home = start.foreground
        assertTrue("in front: $home", home is MainActivity)
        // Home must be opened with this intent action.
        assertEquals("dalrarel.app.HOME_ACTION", home!!.intent.action)
    }

    @Test
    fun withTheBackendDownTheStartStillReachesTheLandingWithTheKeysAsTexts() {
        // Stopping the backend inside the launch block makes every request of the start fail.
        start.launch { backend.stop() }

        assertTrue(start.foreground is IntroActivity)
        // With no strings downloaded, the landing shows the keys as its texts.
        assertEquals(listOf("landing_textview_title_text", "landing_button_sign_in_text", "landing_button_sign_up_text"), start.visibleTexts())
    }

    @Test
    fun aStoredSessionWhoseRefreshFailsStillOpensHome() {
        // failNext makes only the first refresh answer 500; home must still open.
        start.launch(AppStart.Session.STORED) { backend.failNext("POST", "users/refresh", 500, "INTERNAL_ERROR") }

        assertTrue(start.requestsSinceLaunch.contains("POST users/refresh -> 500"))
        assertTrue("in front: ${start.foreground}", start.foreground is MainActivity)
    }
}
