package com.dalrarel.common.ui.features.intro

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.content.Intent
import android.location.LocationManager
import android.view.View
import androidx.navigation.Navigation
import com.dalrarel.common.domain.interactor.user.session.UserSessionAwareImpl
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.protocol.EbikeFrames
import com.dalrarel.common.ui.R
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI
import com.dalrarel.sbs_dealer.ui.features.main.MainActivity
import com.dalrarel.stubs.start.AppStart
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.ebike.EbikeStandIn

/**
 * The session's end from the home screen: the backend revoking the token, and the
 * user logging out from the settings.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SessionEndJobsTest {

    /**
     * One harness per test instance; JUnit creates a new instance for each test method, so nothing
     * carries across tests through this field.
     */
    private val start = AppStart()
    private val seedUser = start.backend.state.users.first()

    @After
    fun tearDown() {
        // Runs after every test, including the one that never calls EbikeStandIn.install.
        start.stop()
        EbikeStandIn.uninstall()
    }

    private fun text(key: String) = start.backend.state.strings.getValue("en_US").getValue("dealerapp").getValue(key)

    private fun onScreen() = "${start.foreground?.javaClass?.simpleName}: ${start.visibleTexts()} ${start.requestsSinceLaunch}"

    /** A tap a moment after the previous one (the logout button takes one tap a second). */
    private fun tap(text: String) {
        start.settle(quietMillis = 1000)
        // Moves the main looper's clock 1100 ms, just past one second, so this click is not taken
        // as a repeat of the previous tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_100))
        start.click(text)
        start.settle()
    }

    private fun launchHome(beforeSplash: AppStart.() -> Unit = {}) {
        start.launch(AppStart.Session.STORED, beforeSplash)
        start.awaitUntil("home") { start.foreground is MainActivity }
    }

    /**
     * Searches every showing dialog's decor view for views whose text contains name and returns
     * the first match, or null when no showing dialog has one; findViewsWithText compares
     * case-insensitively.
     */
    private fun scanRow(name: String): View? = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { dialog ->
        ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
    }

    /**
     * The end state shared by both tests: the intro's landing with its sign-in button, no stored
     * session, no preferences for the seed user and no session token.
     */
    private fun assertLandingWithNothingStored() {
        start.awaitUntil("the landing") { start.foreground is IntroActivity && start.visibleTexts().contains(text("landing_button_sign_in_text")) }
        // Checks the nav controller's destination as well as the texts, so another intro screen
        // that shows the same button does not pass.
        assertEquals(R.id.landingFragment, Navigation.findNavController(start.foreground!!, R.id.introNavHostContainer).currentDestination?.id)
        // getSession must throw; runCatching turns the throw into isFailure, so any returned
        // session fails the check.
        assertTrue(runCatching { runBlocking { ServiceLocator.get<IUserRepo>(IUserRepo::class.toString()).getSession() } }.isFailure)
        assertTrue(runCatching {
            // The seed user's preferences, looked up by publicId, must be gone as well.
            runBlocking { ServiceLocator.get<IPreferencesRepo>(IPreferencesRepo::class.toString()).get(seedUser.publicId) }
        }.isFailure)
        assertNull(UserSessionAwareImpl.getSessionToken())
    }

    // ---- 13. Session expiry ----

    @Test
    fun aTokenTheBackendRevokedEndsTheSessionAtTheNextRequest() {
        launchHome()
        // Settings is opened first, so the revoked token is met by the My brands request and not
        // by one made during launch.
        tap(text("main_menu_textview_settings_text"))

        start.backend.state.tokens.clear()
        tap(text("settings_menu_textview_mybrands_text"))

        // Entries in the request log read as method, path, arrow and status, so this one is the
        // brands request answered 401.
        assertTrue(start.requestsSinceLaunch.contains("GET users/me/brands -> 401"))
        assertLandingWithNothingStored()
    }

    // ---- 14. Logout ----

    @Test
    fun logoutDisconnectsTheBikeClearsTheSessionAndANewStartLandsOnTheLanding() {
        EbikeFrames.newEbike()
        launchHome {
            EbikeStandIn.install()
            shadowOf(app).grantPermissions(BLUETOOTH, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        }
        // Read after launch, once install has run.
        val bike = EbikeStandIn.bike1
        // performClick returns true only when the fab has a click listener, so a fab without one
        // fails here.
        assertTrue(start.foreground!!.findViewById<View>(R.id.fab).performClick())
        start.settle(quietMillis = 100)
        var row: View? = null
        // Polls until the bike's name shows in a dialog, keeping the matched view in row as a side
        // effect of the check.
        start.awaitUntil("${bike.name} in the scan list") { scanRow(bike.name)?.also { row = it } != null }
        // The match is the row's text view; this walks up its parents to the first one with a
        // click listener and clicks it, as a tap on the row would. first throws if no ancestor
        // listens.
        generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        start.awaitUntil("${bike.name} connected") { Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED }
        // An answer the app's HTTP client keeps in its cache.
        val app = ServiceLocator.get<IApplicationAware>(IApplicationAware::class.toString())
        // A client from DalrarelDealerFactoryAPI built on the app's apiSettings; both cache checks
        // below read this client's cache.
        val client = DalrarelDealerFactoryAPI(app.apiSettings).httpClient
        // newBuilder keeps the cache and adds a network interceptor that sets Cache-Control
        // max-age=600 on the response, so OkHttp stores the brands answer whatever headers the
        // backend sends. The body is read in full because OkHttp finishes writing a cache entry
        // only when the body has been consumed.
        client.newBuilder().addNetworkInterceptor { it.proceed(it.request()).newBuilder().header("Cache-Control", "max-age=600").build() }
            .build().newCall(Request.Builder().url(start.backend.baseUrl + "brands").build()).execute().use { it.body()!!.string() }
        // urls() iterates the stored entries, so hasNext shows at least one entry is cached before
        // the logout.
        assertTrue(client.cache()!!.urls().hasNext())

        tap(text("main_menu_textview_settings_text"))
        // The log size before the logout; drop(before) below then sees only requests from the
        // logout on.
        val before = start.requestsSinceLaunch.size
        tap(text("settings_menu_button_logout_text"))

        assertLandingWithNothingStored()
        start.awaitUntil("the link closed") { !bike.connected }
        assertEquals(ConnectionState.DISCONNECTED, Ebike.connection.connectionData.connectionState)
        // The logout must be followed by a fresh, successful fetch of the en_US strings.
        assertTrue(start.requestsSinceLaunch.drop(before).contains("GET languages/en_US/strings -> 200"))
        // The entry cached above must be gone after the logout.
        assertFalse(client.cache()!!.urls().hasNext())

        // The app opened again from the launcher.
        start.app.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(start.app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // The relaunch above is started from the application context, which is why its intent
        // needs FLAG_ACTIVITY_NEW_TASK.
        start.settle()
        assertLandingWithNothingStored()
        // The landing must show exactly its title, sign-in and sign-up texts in this order, with
        // nothing left over from the signed-in session.
        assertEquals(
            listOf(text("landing_textview_title_text"), text("landing_button_sign_in_text"), text("landing_button_sign_up_text")),
            start.visibleTexts()
        )
    }
}
