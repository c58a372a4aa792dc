/*
 * Starts the whole app through AppStart and checks what runs after launch without user action.
 * AppStart records each backend request as "METHOD path -> status". Tests read
 * requestsSinceLaunch, the visible texts of the foreground screen and the backend's stored state.
 * Some prepare the backend in the launch block or launch with a stored session, then steer the run
 * with setNetwork, a locale broadcast or clicks, each followed by settle. tearDown stops the start
 * and restores the JVM default locale, which one test changes.
 */
package com.dalrarel.sbs_dealer.start

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.SupportApp
import com.dalrarel.common.ui.core.MeasuresManager
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.db.room.DalrarelDealerRoomDatabase
import com.dalrarel.stubs.start.AppStart
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import java.util.Locale

/**
 * What the app does in the background from its start: the UI strings downloaded,
 * stored and shown, their sync retried when the network returns and redone on a locale change, the
 * device registered with its push token, crash reporting switched on.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartBackgroundJobsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own AppStart.
     */
    private val start = AppStart()
    /**
     * Captured when the instance is built, before any test changes it, so tearDown can put it
     * back.
     */
    private val deviceLocale = Locale.getDefault()

    @After
    fun tearDown() {
        start.stop()
        Locale.setDefault(deviceLocale)
    }

    /**
     * getValue throws NoSuchElementException if the backend has no such language or no "dealerapp"
     * set, failing the test at that point.
     */
    private fun strings(language: String) = start.backend.state.strings.getValue(language).getValue("dealerapp")

    @Test
    fun theStringsOfTheDeviceLanguageAreDownloadedStoredAndShownOnTheScreens() {
        start.launch()
        val english = strings("en_US")

        // The strings request must come back 200 before anything is stored.
        assertTrue(start.requestsSinceLaunch.contains("GET languages/en_US/strings -> 200"))
        // The Room file is opened read-only through plain SQLite; its en_US rows in
        // LanguageStringRoom must number exactly the downloaded strings.
        SQLiteDatabase.openDatabase(start.app.getDatabasePath(DalrarelDealerRoomDatabase.databaseName).path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT COUNT(*) FROM LanguageStringRoom WHERE language = ?", arrayOf("en_US")).use {
                it.moveToFirst()
                assertEquals(english.size, it.getInt(0))
            }
        }
        val landing = start.visibleTexts()
        // The button is found by its shown text, which must be the downloaded value for its key.
        start.click(english.getValue("landing_button_sign_in_text"))
        start.settle()
        val signIn = start.visibleTexts()
        assertTrue(signIn.toString(), signIn.contains(english.getValue("login_textview_title_text")))
        (landing + signIn).forEach { assertTrue("\"$it\" is no downloaded text", it in english.values) }
    }

    @Test
    fun aFailedStringSyncIsRetriedWhenTheNetworkComesBack() {
        // The launch block runs before the app starts, so the first strings request fails with
        // 500.
        start.launch { backend.failNext("GET", "languages/en_US/strings", 500, "INTERNAL_ERROR") }
        // With no strings stored, the landing shows the keys themselves.
        assertEquals(listOf("landing_textview_title_text", "landing_button_sign_in_text", "landing_button_sign_up_text"), start.visibleTexts())

        // Switching the network off and on again is what retries the sync; its 200 must be the
        // last request recorded.
        start.setNetwork(false)
        start.settle()
        start.setNetwork(true)
        start.settle()

        assertEquals("GET languages/en_US/strings -> 200", start.requestsSinceLaunch.last())
        // The landing drawn before the retry still shows keys, so its button is found by key; the
        // screen opened next shows the stored English text.
        start.click("landing_button_sign_in_text")
        start.settle()
        assertTrue(start.visibleTexts().toString(), start.visibleTexts().contains("Sign in to your account"))
    }

    @Test
    fun aLocaleChangeResyncsTheStringsAndReformatsNumbers() {
        start.launch()
        // The manager is built from the repositories the launch put into ServiceLocator.
        val measures = MeasuresManager.getInstance(GetPreferencesInteract.getInstance(
            ServiceLocator[IUserRepo::class.toString()], ServiceLocator[IPreferencesRepo::class.toString()]))
        // The second item of the pair is the formatted text; under the English locale 1.5 is
        // written with a point.
        assertEquals("1.5", measures.formatPercentage(1.5f).second)

        // The user picks Spanish (Spain) in the phone's settings.
        RuntimeEnvironment.setQualifiers("es-rES")
        // The qualifiers change Android's resource configuration, and the default locale changes
        // JVM formatting; the test sets both.
        Locale.setDefault(Locale("es", "ES"))
        // The broadcast reaches the locale receiver the app registers at start, which resyncs the
        // strings for es_ES.
        start.app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        start.settle()

        assertEquals("GET languages/es_ES/strings -> 200", start.requestsSinceLaunch.last())
        // The same manager instance must now write a comma, so its formatting follows the locale
        // at each call.
        assertEquals("1,5", measures.formatPercentage(1.5f).second)
        // The landing still shows its English texts; only the screen opened next must be in
        // Spanish.
        start.click("Sign in")
        start.settle()
        assertTrue(start.visibleTexts().toString(), start.visibleTexts().contains("Inicia sesión en tu cuenta"))
    }

    @Test
    fun theRefreshRegistersTheDeviceWithThePushTokenFromFirebase() {
        // Launching with a stored session makes the start refresh it, which registers the device.
        start.launch(AppStart.Session.STORED)

        // pushId must equal the token result Firebase messaging returns.
        val pushId = (start.app as SupportApp).pushId
        assertEquals(FirebaseMessaging.getInstance().token.result, pushId)
        // The device is looked up by AppStart.DEVICE_ID in the first user's devices; the model and
        // brand must come from Build.
        val device = start.backend.state.users.first().devices.getValue(AppStart.DEVICE_ID)
        assertEquals(pushId, device["push_id"])
        assertEquals(Build.MODEL, device["model"])
        assertEquals(Build.MANUFACTURER, device["brand"])
        assertEquals("", device["carrier"])
    }

    @Test
    fun crashReportingIsOnAndTheQaDebugToolsStayOffInThisBuild() {
        // A QA profile is added to the first user before launch, so the refresh returns it to the
        // app.
        val user = start.backend.state.users.first()
        @Suppress("UNCHECKED_CAST")
        (user.profiles as MutableList<Any?>).add(mapOf("id" to 9, "alias" to "QA_TEST", "description" to "QA", "profile_name" to "QA_TEST"))
        // With a stored session the start sends the refresh that carries the profiles.
        start.launch(AppStart.Session.STORED)

        assertTrue(start.requestsSinceLaunch.contains("POST users/refresh -> 200"))
        // switch reads the private collectionEnabled field by reflection.
        assertTrue(switch(FirebaseCrashlytics.getInstance()))
        // A QA profile asks for Stetho, which only the DEV build starts (with analytics off).
        assertTrue(switch(FirebaseAnalytics.getInstance(start.app)))
        // No thread whose name starts with "StethoListener" may be running.
        assertFalse(Thread.getAllStackTraces().keys.any { it.name.startsWith("StethoListener") })
    }

    /** The collection switch a Firebase stand-in keeps. */
    private fun switch(firebase: Any): Boolean =
        firebase.javaClass.getDeclaredField("collectionEnabled").apply { isAccessible = true }.getBoolean(firebase)
}
