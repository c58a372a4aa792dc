package com.dalrarel.common.domain.interactor.user

import android.app.Application
import com.dalrarel.common.domain.core.extension.isEmail
import com.dalrarel.common.domain.core.extension.isValidPassword
import com.dalrarel.common.domain.newDomainStart
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.sbs_dealer.persistence.TestDealerApp
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import com.dalrarel.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sign-up's checks: the password format and email rules, and the same checks as the sign-up
 * interactors meet them at the backend (the live password check and the registration), where a
 * refused field comes back as the bad-request cause SignUpViewModel turns into VALIDATION_ERROR.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignUpChecksTest {

    /**
     * Both are set anew in setUp before every test and shared by the test methods.
     */
    private lateinit var backend: BackendStandIn
    private lateinit var app: TestDealerApp

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        app = newDomainStart(backend.baseUrl)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun passwordFormatAndEmailRules() {
        // This one passes with ten characters, upper-case, lower-case and digits; each failing
        // case below breaks only one of those rules.
        assertTrue("Dealer2024".isValidPassword())
        assertFalse("Deal202".isValidPassword())      // 7 characters
        assertFalse("dealer2024".isValidPassword())   // no upper-case letter
        assertFalse("DEALER2024".isValidPassword())   // no lower-case letter
        assertFalse("DealerTwenty".isValidPassword()) // no digit

        assertTrue("new.dealer@example.com".isEmail())
        // One address has nothing after the @ and the next has no @ at all; both are refused.
        assertFalse("new.dealer@".isEmail())
        assertFalse("new.dealer.example.com".isEmail())
        assertFalse("".isEmail())
    }

    @Test
    fun signUpChecksReachTheBackendAndRefusedFieldsComeBackAsBadRequest() = runBlocking {
        val userRepo = DalrarelDealerFactoryUserRepo.getUserRepo(app)

        var passwordError: Exception? = null
        // The backend refuses a password with no upper-case letter, and the refusal names only the
        // password field.
        ValidatePasswInteract.getInstance(userRepo).execute(ValidatePasswInteract.Params("dealer2024"), {}, { passwordError = it })
        assertEquals(listOf("password"), badRequestFields(passwordError))
        var passwordAccepted = false
        // The success callback runs only if the backend accepts the password.
        ValidatePasswInteract.getInstance(userRepo).execute(ValidatePasswInteract.Params("Dealer2024"), { passwordAccepted = true }, {})
        assertTrue(passwordAccepted)

        var signUpError: Exception? = null
        SignUpInteract.getInstance(userRepo).execute(
            SignUpInteract.Params("new.dealer@", "Dealer2024", "Dealer2024", acceptConditions = true),
            onSuccess = {}, onError = { signUpError = it })
        assertEquals(listOf("email"), badRequestFields(signUpError))

        var created: String? = null
        SignUpInteract.getInstance(userRepo).execute(
            SignUpInteract.Params("new.dealer@example.com", "Dealer2024", "Dealer2024", acceptConditions = true, acceptEmail = true),
            onSuccess = { created = it.email }, onError = { throw AssertionError(it) })
        assertEquals("new.dealer@example.com", created)
        val account = backend.state.userByEmail("new.dealer@example.com")!!
        // acceptEmail = true reaches the backend as the account field accept_mail.
        assertEquals(true, account.fields["accept_mail"])
    }

    /**
     * The cast throws, failing the test, if the error or its cause is null or not a bad-request
     * exception; a field with a null param maps to an empty string.
     */
    private fun badRequestFields(error: Exception?): List<String> =
        (error?.cause as NetworkBadRequestException).fields.map { it.param.orEmpty() }
}
