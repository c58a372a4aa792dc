/*
 * Runs the dealer app's intro flows end to end under Robolectric. AppStart launches the app
 * against the backend object it holds. Each test drives the screens with tap, type and submit,
 * then checks both what is on screen and what the backend recorded: requests, users, tokens and
 * outbox mails. Every UI step is followed by settle. submit also waits until the backend's request
 * count grows, so the asserts see the screen after the reply is handled. Navigation is checked by
 * the intro nav host's current destination, screen texts by the backend's en_US dealerapp strings,
 * and start.stop runs after each test.
 */
package com.dalrarel.common.ui.features.intro

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.EditText
import androidx.navigation.Navigation
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.ui.features.main.MainActivity
import com.dalrarel.stubs.start.AppStart
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager

/**
 * The intro from the app's start against the backend stand-in: the landing screen,
 * sign in with its error paths, the activation mail, sign up, the password reset and the success
 * dialog they end on.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class IntroJobsTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own AppStart
     * and backend state.
     */
    private val start = AppStart()
    /**
     * The first seeded user. Tests change its fields, such as verified, blocked, preferences and
     * acceptedContents, to choose which path sign-in takes.
     */
    private val seedUser = start.backend.state.users.first()

    @After
    fun tearDown() = start.stop()

    /** The stand-in's text for a translation key, as the screens show it. */
    private fun text(key: String) = start.backend.state.strings.getValue("en_US").getValue("dealerapp").getValue(key)

    /** A view of the screen in front, or of a dialog shown over it. */
    private fun <T : View> find(id: Int): T =
        start.foreground?.findViewById<T>(id)
            ?: ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById<T>(id) }
            ?: throw AssertionError("no view ${start.app.resources.getResourceEntryName(id)} on screen: ${start.visibleTexts()}")

    /**
     * Builds the message for failing asserts: the foreground class name, its visible texts, the
     * requests since launch and the external intents.
     */
    private fun onScreen() = "${start.foreground?.javaClass?.simpleName}: ${start.visibleTexts()} ${start.requestsSinceLaunch} ${start.externalIntents}"

    private fun field(id: Int) = find<MaterialEditText>(id)

    /** The user types into a form field (its edit box takes the focus, as a tap gives it). */
    private fun type(id: Int, value: String) = field(id).findViewById<EditText>(R.id.textInputEditText).run {
        requestFocus()
        setText(value)
    }

    private fun tap(id: Int) {
        // performClick returns false when no click listener handled the click, so a view without
        // one fails here.
        assertTrue(find<View>(id).performClick())
        start.settle()
    }

    private fun tap(text: String) {
        // Clicks by visible text through AppStart, for buttons and dialog actions that are found
        // by their label.
        start.click(text)
        start.settle()
    }

    /** Taps [id] and runs the app until the backend has answered the request it sends. */
    private fun submit(id: Int) {
        // The count is taken before the tap, so only a request sent by this tap can end the wait.
        val before = start.backend.requests.size
        tap(id)
        start.awaitUntil("an answer from the backend") { start.backend.requests.size > before }
        // A second settle lets the app act on the answer after it has arrived.
        start.settle()
    }

    /**
     * beforeSplash runs on the AppStart before the splash, to set up shadows such as a fingerprint
     * sensor or a mail app. The wait ends only when IntroActivity is in front and shows the
     * sign-in button text.
     */
    private fun launchToLanding(beforeSplash: AppStart.() -> Unit = {}) {
        start.launch(beforeSplash = beforeSplash)
        start.awaitUntil("the landing") { start.foreground is IntroActivity && start.visibleTexts().contains(text("landing_button_sign_in_text")) }
    }

    private fun untilHome() = start.awaitUntil("home") { start.foreground is MainActivity }

    /**
     * Reads the nav controller from the foreground activity, so it throws when no activity is in
     * front.
     */
    private fun introDestination() = Navigation.findNavController(start.foreground!!, R.id.introNavHostContainer).currentDestination?.id

    private fun signInAs(email: String, password: String) {
        type(R.id.ifEmailSignIn, email)
        type(R.id.ifPasswordSignIn, password)
        submit(R.id.bSignIn)
    }

    /**
     * The fingerprint shadow is taken afresh on each call from the app's system service.
     */
    private fun fingerprints() = Shadow.extract<ShadowFingerprintManager>(start.app.getSystemService(FingerprintManager::class.java))

    @Suppress("DEPRECATION")
    private fun back() {
        // Back goes to whichever activity is in front, and settle lets the navigation finish.
        start.foreground!!.onBackPressed()
        start.settle()
    }

    /**
     * Makes the device report a fingerprint sensor in three ways: the system feature, a
     * BiometricManager that can authenticate, and detected hardware with one enrolled fingerprint.
     */
    private fun fingerprintSensor() {
        shadowOf(start.app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowBiometricManager>(start.app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        fingerprints().apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
    }

    // ---- 6. Landing ----

    @Test
    fun landingSignInAndSignUpLeadToTheirScreens() {
        launchToLanding()
        assertEquals(R.id.landingFragment, introDestination())
        // The landing shows exactly these three texts, in this order, with nothing else visible.
        assertEquals(
            listOf(text("landing_textview_title_text"), text("landing_button_sign_in_text"), text("landing_button_sign_up_text")),
            start.visibleTexts()
        )

        tap(text("landing_button_sign_in_text"))
        assertEquals(R.id.signInFragment, introDestination())
        assertTrue(start.visibleTexts().contains(text("login_textview_title_text")))

        // Back returns to the landing before the sign-up button is tapped.
        back()
        tap(text("landing_button_sign_up_text"))
        assertEquals(R.id.signUpFragment, introDestination())
        assertTrue(start.visibleTexts().contains(text("signup_textview_title_text")))
    }

    @Test
    fun withAStoredSessionAndBiometryOnTheFingerprintSignsInFromTheLanding() {
        // Biometry is turned on in the seed user's preferences, and together with a stored session
        // this makes the splash ask for a fingerprint first.
        seedUser.preferences["biometry_enabled"] = true
        start.launch(AppStart.Session.STORED) { fingerprintSensor() }
        // The splash asks first; the user cancels and lands on the landing screen.
        start.awaitUntil("the fingerprint prompt") { start.visibleTexts().contains(text("profile_textview_biometry_label_text")) }
        tap("Cancel")
        start.awaitUntil("the landing's fingerprint") { start.foreground is IntroActivity && find<View>(R.id.biometryImageView).visibility == View.VISIBLE }
        // The token count before the fingerprint, so the last assert can show that exactly one new
        // token came from the refresh.
        val tokens = start.backend.state.tokens.size

        tap(R.id.biometryImageView)
        // The fingerprint shadow reports success to the prompt that the tap opened.
        fingerprints().authenticationSucceeds()
        start.settle()

        untilHome()
        assertTrue(start.requestsSinceLaunch.contains("POST users/refresh -> 200"))
        assertEquals(tokens + 1, start.backend.state.tokens.size)
    }

    @Test
    fun withoutASensorTheStoredSessionIsRefreshedWithoutAPrompt() {
        seedUser.preferences["biometry_enabled"] = true
        start.launch(AppStart.Session.STORED) {
            // With authentication unavailable, no prompt is expected: the stored session is
            // refreshed, home opens, and no dialog is left showing.
            Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        }

        untilHome()
        assertTrue(start.requestsSinceLaunch.contains("POST users/refresh -> 200"))
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    // ---- 7. Sign in (and 12: with ENABLE_ONBOARDING false it goes straight home) ----

    @Test
    fun signInStoresTheSessionRegistersTheDeviceSyncsTheStringsAndOpensHome() {
        launchToLanding()
        tap(text("landing_button_sign_in_text"))
        // The request log length before sign-in, so the asserts below see only what this sign-in
        // caused, with the login first.
        val before = start.requestsSinceLaunch.size
        signInAs(seedUser.email, seedUser.password)

        untilHome()
        // With onboarding off, no onboarding intent is sent on the way home.
        assertTrue(start.externalIntents.none { it.action == "dalrarel.app.ONBOARDING_ACTION" })
        val requests = start.requestsSinceLaunch.drop(before)
        assertEquals("POST users/login -> 200", requests.first())
        assertTrue(requests.toString(), requests.contains("PUT users/me/devices -> 200"))
        assertTrue(requests.toString(), requests.contains("GET languages/en_US/strings -> 200"))
        // single fails unless exactly one device was registered, and that device's uuid must be
        // the fixed DEVICE_ID.
        val device = seedUser.devices.values.single()
        assertEquals(AppStart.DEVICE_ID, device["uuid"])
        // The session and preferences are read from the repos the app registered in
        // ServiceLocator, inside runBlocking.
        val (session, preferences) = runBlocking {
            val session = ServiceLocator.get<IUserRepo>(IUserRepo::class.toString()).getSession()
            session to ServiceLocator.get<IPreferencesRepo>(IPreferencesRepo::class.toString()).get(session.publicId)
        }
        assertEquals(seedUser.publicId, session.publicId)
        // The backend's tokens map goes from token to user id, so the stored token must belong to
        // the seed user.
        assertEquals(seedUser.id, start.backend.state.tokens[session.token])
        // The stored distance unit must match the one kept in the user's backend preferences, by
        // enum name.
        assertEquals(seedUser.preferences["unit_distance"], preferences.unitDistance.name)
    }

    @Test
    fun signInShowsFieldErrorsWrongCredentialsTooManyAttemptsAndForbidden() {
        launchToLanding()
        tap(text("landing_button_sign_in_text"))

        // An empty email and one with nothing after the @ both fail the field check with the same
        // message.
        signInAs("", seedUser.password)
        assertEquals("The email is not valid", field(R.id.ifEmailSignIn).errorText)
        signInAs("dealer@", seedUser.password)
        assertEquals("The email is not valid", field(R.id.ifEmailSignIn).errorText)

        // A wrong password with a good email clears the field error, shows the credentials message
        // and raises failedLogins to 1.
        signInAs(seedUser.email, "Wrong2024")
        assertNull(field(R.id.ifEmailSignIn).errorText)
        assertTrue(onScreen(), start.visibleTexts().contains("The email or the password is not correct"))
        assertEquals(1, seedUser.failedLogins)

        // Four more wrong tries, five in all, lock the account, with lockedUntil set in the
        // future.
        repeat(4) { signInAs(seedUser.email, "Wrong2024") }
        assertTrue(onScreen(), start.visibleTexts().contains("Too many sign-in attempts, try again later"))
        assertTrue(seedUser.lockedUntil > System.currentTimeMillis())

        // The lock is cleared and the user blocked, so correct credentials reach the blocked path.
        // No token is issued and the screen stays on sign-in.
        seedUser.lockedUntil = 0
        seedUser.blocked = true
        signInAs(seedUser.email, seedUser.password)
        assertTrue(onScreen(), start.visibleTexts().contains("The account is blocked"))
        assertEquals(R.id.signInFragment, introDestination())
        assertTrue(start.backend.state.tokens.isEmpty())
    }

    @Test
    fun pendingLegalTextsOpenTheViewerAndAcceptingThemSignsIn() {
        val brandTexts = start.backend.state.legalIdsOf(start.backend.state.defaultBrand())
        // With no texts accepted, sign-in stops at the legal viewer instead of going home.
        seedUser.acceptedContents.clear()
        launchToLanding()
        tap(text("landing_button_sign_in_text"))
        signInAs(seedUser.email, seedUser.password)

        start.awaitUntil("the legal viewer") { introDestination() == R.id.legalContentViewerFragment }
        // The first of the brand's legal texts in en_US. Its title must appear in some visible
        // text.
        val firstText = start.backend.state.legalContents(brandTexts, "en_US").first()
        start.awaitUntil("the legal text") { start.visibleTexts().any { it.contains(firstText["title"].toString()) } }

        tap(R.id.buttonAcceptLicence)
        untilHome()
        // Accepting records every legal text of the brand for the user.
        assertEquals(brandTexts.toSet(), seedUser.acceptedContents)
    }

    // ---- 8. Unverified account ----

    @Test
    fun anUnverifiedAccountCanHaveItsActivationMailSentAgain() {
        // Clearing verified makes the credentials answer lead to the dialog that offers to send
        // the activation mail again.
        seedUser.verified = false
        launchToLanding()
        tap(text("landing_button_sign_in_text"))
        signInAs(seedUser.email, seedUser.password)

        assertTrue(onScreen(), start.visibleTexts().containsAll(listOf(
            text("login_dialog_account_noverify_title_text"), text("login_dialog_account_noverify_body_text"))))
        tap(text("login_dialog_account_noverify_button_send_email"))
        start.awaitUntil("the success dialog") { start.visibleTexts().contains(text("check_email_textview_title_resend_email_text")) }

        // single requires exactly one mail, to the user's address, with an activation link.
        val mail = start.backend.state.outbox.single()
        assertEquals(seedUser.email, mail.to)
        assertTrue(mail.link!!.contains("users/activate/"))
        assertEquals(R.id.commonSuccessfullyDialogFragment, introDestination())
        assertTrue(start.visibleTexts().containsAll(listOf(
            text("check_email_textview_title_resend_email_text"), text("check_email_textview_body_resend_email_text"))))
    }

    // ---- 9. Sign up ----

    @Test
    fun signUpChecksThePasswordAndCreatesTheAccount() {
        launchToLanding()
        tap(text("landing_button_sign_up_text"))

        // The legal link opens the brand's texts in the DEFAULT viewer.
        tap(text("signup_check_accept_legal_content_text"))
        start.awaitUntil("the legal viewer") { introDestination() == R.id.legalContentViewerFragment }
        assertTrue(start.requestsSinceLaunch.contains("GET brands/active/contents -> 200"))
        // The accept button is GONE in the viewer opened from sign-up, unlike the one reached from
        // sign-in.
        assertEquals(View.GONE, find<View>(R.id.buttonAcceptLicence).visibility)
        back()
        assertEquals(R.id.signUpFragment, introDestination())
        // Back from the viewer, each field has its own label again.
        assertEquals(3, listOf(R.id.ifEmailSignup, R.id.ifPasswordSignup, R.id.ifRepeatPasswordSignup)
            .map { field(it).findViewById<TextInputLayout>(R.id.textInputLayout).hint }.distinct().size)

        type(R.id.ifEmailSignup, "new.dealer@example.com")
        type(R.id.ifPasswordSignup, "weak")
        type(R.id.ifRepeatPasswordSignup, "weak")
        // Typing a weak password is enough to send the password check. The backend answers 400,
        // and the field error starts with the length rule.
        start.awaitUntil("the password check") { start.requestsSinceLaunch.contains("POST validate/password -> 400") }
        start.settle()
        assertTrue(field(R.id.ifPasswordSignup).errorText!!.startsWith("The password needs at least 8 characters"))

        type(R.id.ifPasswordSignup, "Newdealer1")
        type(R.id.ifRepeatPasswordSignup, "Newdealer2")
        // The switches are toggled through their inner check views. The email switch is what sets
        // accept_mail on the new user.
        find<View>(R.id.acceptLegalContentSwitch).findViewById<View>(R.id.check).performClick()
        find<View>(R.id.acceptEmailSwitch).findViewById<View>(R.id.check).performClick()
        submit(R.id.bSignUp)
        // With the two passwords different, the repeat field shows the mismatch and no user is
        // created.
        assertEquals("The passwords do not match", field(R.id.ifRepeatPasswordSignup).errorText)
        assertNull(start.backend.state.userByEmail("new.dealer@example.com"))

        type(R.id.ifRepeatPasswordSignup, "Newdealer1")
        submit(R.id.bSignUp)

        // The new account is unverified, and exactly one mail was sent to it.
        val created = start.backend.state.userByEmail("new.dealer@example.com")!!
        assertEquals(true, created.fields["accept_mail"])
        assertFalse(created.verified)
        assertEquals(created.email, start.backend.state.outbox.single().to)
        assertEquals(R.id.commonSuccessfullyDialogFragment, introDestination())
        assertTrue(start.visibleTexts().containsAll(listOf(
            text("success_view_register_textview_title_text"), text("success_view_register_textview_subtitle_text"))))
    }

    // ---- 10. Reset password ----

    @Test
    fun resetPasswordRequestsTheMailAndAnUnknownEmailShowsTheError() {
        launchToLanding()
        tap(text("landing_button_sign_in_text"))
        tap(R.id.bRememberPassSingIn)
        assertEquals(R.id.rememberPasswordFragment, introDestination())

        // An unknown address gets the no-account message, and no mail is sent.
        type(R.id.userEmailInputField, "nobody@example.com")
        submit(R.id.continueBtn)
        assertTrue(onScreen(), start.visibleTexts().contains("There is no account with this email"))
        assertTrue(start.backend.state.outbox.isEmpty())

        type(R.id.userEmailInputField, seedUser.email)
        submit(R.id.continueBtn)
        assertEquals(seedUser.email, start.backend.state.outbox.single().to)
        assertEquals(R.id.commonSuccessfullyDialogFragment, introDestination())
    }

    // ---- 11. Success dialog ----

    @Test
    fun theSuccessDialogShowsItsTextsAndItsButtonOpensTheEmailApp() {
        launchToLanding {
            // A mail app is installed.
            shadowOf(app.packageManager).addResolveInfoForIntent(
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "com.example.mail.Inbox" } })
        }
        tap(text("landing_button_sign_in_text"))
        tap(R.id.bRememberPassSingIn)
        type(R.id.userEmailInputField, seedUser.email)
        submit(R.id.continueBtn)

        // The last three visible texts are the dialog's title, subtitle and button, in that order.
        assertEquals(
            listOf(text("check_email_textview_title_forgot_password_text"), text("check_email_textview_subtitle_forgot_password_text"),
                text("check_email_button_check_email_text")),
            start.visibleTexts().takeLast(3)
        )
        tap(R.id.inBoxBtn)

        // Exactly one external intent must have been sent. Otherwise the failure message shows the
        // screen.
        val sent = start.externalIntents.singleOrNull() ?: throw AssertionError(onScreen())
        assertEquals(Intent.ACTION_MAIN, sent.action)
        assertTrue(sent.selector!!.hasCategory(Intent.CATEGORY_APP_EMAIL))
        // Opening the mail app leaves the intro on the reset-password screen.
        assertEquals(R.id.rememberPasswordFragment, introDestination())
    }
}
