package com.dalrarel.common.ui.features.settings

import android.content.DialogInterface
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.ui.features.intro.IntroActivity
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.ui.features.main.MainActivity
import com.dalrarel.stubs.start.AppStart
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Settings → Security and privacy, from the start with the seed user signed in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SecurityAndPrivacyJobsTest {

    /**
     * One harness per test instance; JUnit creates a new instance for each test method.
     */
    private val start = AppStart()
    private val seedUser = start.backend.state.users.first()

    @After
    fun tearDown() = start.stop()

    private fun text(key: String) = start.backend.state.strings.getValue("en_US").getValue("dealerapp").getValue(key)

    /**
     * Message for failed assertions: foreground activity class, visible texts and request log, so
     * a failure shows where the app stood.
     */
    private fun onScreen() = "${start.foreground?.javaClass?.simpleName}: ${start.visibleTexts()} ${start.requestsSinceLaunch}"

    /**
     * Id of the current destination of the nav graph in mainNavHostContainer, or null if there is
     * none; start.foreground!! throws when no activity is in front.
     */
    private fun destination() =
        Navigation.findNavController(start.foreground!!, com.dalrarel.sbs_dealer.R.id.mainNavHostContainer).currentDestination?.id

    /** A tap a second after the previous one (the app's OneClickListener takes one tap a second). */
    private fun tap(key: String) {
        start.settle()
        // 1100 ms, just over the one second the click listener waits between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        start.click(text(key))
        start.settle()
    }

    /**
     * findViewById's result is taken as MaterialEditText; Kotlin's null check throws if the id is
     * not in the foreground activity.
     */
    private fun field(id: Int): MaterialEditText = start.foreground!!.findViewById(id)

    /** Fills in the form's fields and taps the action in its toolbar. */
    private fun submit(vararg values: Pair<Int, String>) {
        // Fields not passed keep their values, so a later submit needs only the field that
        // changes.
        values.forEach { (id, value) -> field(id).setValueText(value) }
        start.settle()
        // The same 1.1 s advance as tap(), since the save action counts as another tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        // check throws IllegalStateException when saveData has no click listener.
        check(start.foreground!!.findViewById<View>(R.id.saveData).performClick())
        start.settle()
    }

    /** From the start to the security and privacy menu: home → settings → security and privacy. */
    private fun openSecurityAndPrivacy() {
        start.launch(AppStart.Session.STORED)
        start.awaitUntil("home") { start.foreground is MainActivity }
        tap("main_menu_textview_settings_text")
        tap("settings_menu_textview_privacysecurity_text")
        // Waits on the nav destination rather than a text, since the menu's texts can load after
        // the navigation.
        start.awaitUntil("the security menu") { destination() == R.id.securityAndPrivacySettingsFragment }
    }

    // ---- 42. Security and privacy menu ----

    @Test
    fun theMenuListsItsFiveEntriesAndEachLeadsToItsScreen() {
        openSecurityAndPrivacy()
        // Each entry's text key paired with the destination its tap must reach, in the order the
        // loop taps them.
        val entries = listOf(
            "security_and_privacy_options_textview_change_email_text" to R.id.changeEmailFragment,
            "security_and_privacy_options_textview_change_password_text" to R.id.changePasswordFragment,
            "security_and_privacy_options_textview_terms_and_conditions_text" to R.id.termsAndConditionsSettings,
            "security_and_privacy_options_textview_about_text" to R.id.aboutSettingsFragment,
            "security_and_privacy_options_delete_account_text" to R.id.deleteAccountFragment,
        )
        // Waits until all five texts show, whatever their order.
        start.awaitUntil("the five entries") { start.visibleTexts().containsAll(entries.map { text(it.first) }) }
        // The rows are text rows: none shows a switch.
        fun shownSwitches(v: View): Int = (if (v.id == R.id.materialSwitchView && v.isShown) 1 else 0) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { shownSwitches(g.getChildAt(it)) } } ?: 0)
        // The local function counts materialSwitchView views that are shown, recursing through
        // every ViewGroup from the decor view; isShown also needs every ancestor visible, so
        // switches inside hidden views do not count.
        assertEquals(0, shownSwitches(start.foreground!!.window.decorView))
        // Each entry must lead back to the menu, so the next tap starts from the same screen.
        for ((key, screen) in entries) {
            tap(key)
            assertEquals(onScreen(), screen, destination())
            start.foreground!!.onBackPressed()
            start.settle()
            // Back must return to the menu and not to settings or home.
            assertEquals(onScreen(), R.id.securityAndPrivacySettingsFragment, destination())
        }
    }

    // ---- 43. Change email ----

    @Test
    fun theEmailChangesWithTheRightPasswordAndAWrongOneShowsTheBackendsError() {
        // Read before the change, since the same object later holds the backend's new value.
        val oldEmail = seedUser.email
        openSecurityAndPrivacy()
        tap("security_and_privacy_options_textview_change_email_text")
        assertEquals(onScreen(), R.id.changeEmailFragment, destination())
        start.awaitUntil("the current email") { start.visibleTexts().contains(oldEmail) }

        // A new address with a wrong password: the backend refuses it and its error text must
        // show.
        submit(R.id.newEmailInputField to "workshop@example.com", R.id.currentPasswordInputField to "not-my-password")
        start.awaitUntil("the password's error") { start.visibleTexts().contains("The password is not correct") }
        // The refused request leaves the backend's email unchanged.
        assertEquals(oldEmail, seedUser.email)

        // Only the password is set again; the new email is still in its field from the first
        // submit.
        submit(R.id.currentPasswordInputField to seedUser.password)
        start.awaitUntil("the success dialog") { destination() == R.id.commonSuccessfullyDialogFragment }
        assertEquals("workshop@example.com", seedUser.email)
        assertTrue(onScreen(), start.visibleTexts().contains(text("success_view_change_email_textview_title_text")))
    }

    // ---- 44. Change password ----

    @Test
    fun thePasswordChangesAndTheNewOneLogsInAfterAMismatchAndAWrongOldPasswordAreShown() {
        val oldPassword = seedUser.password
        openSecurityAndPrivacy()
        tap("security_and_privacy_options_textview_change_password_text")
        assertEquals(onScreen(), R.id.changePasswordFragment, destination())

        // The repeat differs from the new password by one digit while the old password is right,
        // so the mismatch is the only error the form can show.
        submit(R.id.oldPasswordInputField to oldPassword, R.id.newPasswordInputField to "Workshop2024", R.id.repeatPasswordInputField to "Workshop2025")
        start.awaitUntil("the mismatch error") { start.visibleTexts().contains("The passwords do not match") }
        // The backend's password is unchanged after the mismatch.
        assertEquals(oldPassword, seedUser.password)

        // New and repeat now agree, but the old password is wrong.
        submit(R.id.oldPasswordInputField to "not-my-password", R.id.repeatPasswordInputField to "Workshop2024")
        // Only the old password's error: the mismatch's went with the new request.
        start.awaitUntil("the old password's error alone") {
            // Keeps only the visible texts that end like the two error messages and requires
            // exactly the old password's error.
            start.visibleTexts().filter { it.endsWith("not correct") || it.endsWith("do not match") } == listOf("The current password is not correct")
        }
        assertEquals(oldPassword, seedUser.password)

        // With the right old password, the other two fields still hold their values from the
        // previous submit.
        submit(R.id.oldPasswordInputField to oldPassword)
        start.awaitUntil("the success dialog") { destination() == R.id.commonSuccessfullyDialogFragment }
        assertTrue(onScreen(), start.visibleTexts().contains(text("check_email_textview_title_change_password_text")))
        // ServiceLocator's get operator, keyed by the repo class's string form.
        val userRepo: IUserRepo = ServiceLocator[IUserRepo::class.toString()]
        // Signing in through the app's own repo with the new password returns the seed user's
        // session.
        assertEquals(seedUser.publicId, runBlocking { userRepo.authenticate(seedUser.email, "Workshop2024") }.session.publicId)
        // The old password must no longer sign in.
        assertTrue(runCatching { runBlocking { userRepo.authenticate(seedUser.email, oldPassword) } }.isFailure)
    }

    // ---- 45. Delete account ----

    @Test
    fun theAccountDeletedWithItsPasswordClosesTheSessionBackToTheIntro() {
        openSecurityAndPrivacy()
        tap("security_and_privacy_options_delete_account_text")
        assertEquals(onScreen(), R.id.deleteAccountFragment, destination())

        // Submits the password, then accepts the confirmation dialog that the save opens, checking
        // its message first.
        fun deleteWith(password: String) {
            submit(R.id.currentPasswordInputField to password)
            // getLatestDialog is the last dialog created; the cast fails the test if it is not the
            // confirmation AlertDialog.
            val confirm = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(onScreen(), start.visibleTexts().contains(text("delete_account_button_confirm_message_text")))
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            start.settle()
        }
        deleteWith("not-my-password")
        start.awaitUntil("the password's error") { start.visibleTexts().contains("The password is not correct") }
        // The wrong password leaves the user on the backend.
        assertTrue(start.backend.state.users.contains(seedUser))

        // The right password this time; the field is set again before the save.
        deleteWith(seedUser.password)

        start.awaitUntil("the landing") { start.foreground is IntroActivity && start.visibleTexts().contains(text("landing_button_sign_in_text")) }
        // Checked by publicId, so a user with an equal field value elsewhere cannot make this
        // pass.
        assertTrue(start.backend.state.users.none { it.publicId == seedUser.publicId })
        assertTrue(start.requestsSinceLaunch.contains("DELETE users/me -> 200"))
        // No session may remain in the app's user repo after the deletion.
        assertTrue(runCatching { runBlocking { ServiceLocator.get<IUserRepo>(IUserRepo::class.toString()).getSession() } }.isFailure)
    }

    // ---- 46. Terms and conditions ----

    @Test
    fun theAcceptedLegalDocumentsAreListedAndOneOpensInTheViewer() {
        // The legal contents the seed user accepted, ids sorted, in en_US; each is a map read
        // below by its title and description keys.
        val accepted = start.backend.state.legalContents(seedUser.acceptedContents.sorted(), "en_US")
        // check fails early if the seed user has no accepted document, since the rest of the test
        // needs one.
        check(accepted.isNotEmpty())
        openSecurityAndPrivacy()
        tap("security_and_privacy_options_textview_terms_and_conditions_text")
        assertEquals(onScreen(), R.id.termsAndConditionsSettings, destination())
        // Waits until every accepted document's title is shown.
        start.awaitUntil("the accepted documents") { start.visibleTexts().containsAll(accepted.map { it["title"] as String }) }

        // One whose title is not also the screen's title.
        val first = accepted.first { it["title"] != text("terms_conditions_textview_title_text") }
        // The same steps as tap(), inlined because the document title is shown as is and is not a
        // string key.
        start.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        start.click(first["title"] as String)
        start.settle()
        assertEquals(onScreen(), R.id.legalContentViewerFragment, destination())
        // The page's web view holds the document (Robolectric lays a web view out 0 px high, so it is read, not seen).
        start.awaitUntil("the document's page") {
            // Compares the data last passed to loadDataWithBaseURL, as Robolectric's WebView
            // shadow records it, with the document's description.
            start.foreground!!.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data } == first["description"]
        }
        // The viewer also shows the document's title as text.
        assertTrue(onScreen(), start.visibleTexts().contains(first["title"]))
    }

    // ---- 47. About ----

    @Test
    fun aboutShowsTheApplicationIdNameVersionBuildAndAndroidVersion() {
        openSecurityAndPrivacy()
        tap("security_and_privacy_options_textview_about_text")
        // One snapshot of the visible texts serves all four checks.
        val shown = start.visibleTexts()
        assertTrue(onScreen(), shown.contains("com.dalrarel.sbs_dealer"))
        // The app name from the app's own resources, followed by the version.
        assertTrue(onScreen(), shown.contains("${start.app.getString(com.dalrarel.sbs_dealer.R.string.app_name)} 1.0.6"))
        assertTrue(onScreen(), shown.contains("build 159"))
        // Build.VERSION.RELEASE is the release of the Android SDK Robolectric runs the test on.
        assertTrue(onScreen(), shown.contains("Android ${Build.VERSION.RELEASE}"))
    }
}
