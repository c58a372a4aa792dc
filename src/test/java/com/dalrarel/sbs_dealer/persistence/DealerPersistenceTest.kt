package com.dalrarel.sbs_dealer.persistence

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.network.NetworkUnauthorizedException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.sbs_dealer.persistence.db.room.DalrarelDealerRoomDatabase
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageDB
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageStringsRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryObjectsManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import com.dalrarel.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The persistence jobs through the repositories as the dealer factories build them, against the
 * backend stand-in: the session kept in Room, the HTTP errors the screens tell apart, the language
 * strings kept in Room and in the cache.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DealerPersistenceTest {

    private lateinit var backend: BackendStandIn
    private lateinit var app: TestDealerApp

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        app = newStart()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun newStart() = TestDealerApp(ApplicationProvider.getApplicationContext(), backend.baseUrl).also { startApp(it) }

    /**
     * Reified T makes the is check possible at run time. An exception of another type fails the
     * test and is kept as the cause; a block that returns normally fails the test too.
     */
    private inline fun <reified T : Exception> failure(block: () -> Unit): T {
        try {
            block()
        } catch (e: Exception) {
            if (e is T) return e
            throw AssertionError("expected ${T::class.simpleName}, got $e", e)
        }
        throw AssertionError("expected ${T::class.simpleName}")
    }

    @Test
    fun loginKeepsTheSessionInRoomAcrossARestart() = runBlocking {
        val authenticated = DalrarelDealerFactoryUserRepo.getUserRepo(app).authenticate(EMAIL, PASSWORD)
        // Logging in has written the session to the database file named by the Room class.
        assertTrue(app.appContext.getDatabasePath(DalrarelDealerRoomDatabase.databaseName).exists())

        // After the restart the Room singleton is gone, so the session can only come from the file
        // on disk.
        app = newStart()
        val userRepo = DalrarelDealerFactoryUserRepo.getUserRepo(app)
        val session = userRepo.getSession()
        assertEquals(authenticated.session, session)
        assertEquals("usr-7f3a9c21", session.publicId)
        assertEquals(UserGenderEnum.FEMALE, session.gender)

        // Once deleteAllLocally has run, nothing is stored, so getSession throws
        // RepoNoResultException.
        userRepo.deleteAllLocally()
        failure<RepoNoResultException> { userRepo.getSession() }
        // The test method must return Unit; without this line, runBlocking would return the
        // exception that failure gives back.
        Unit
    }

    @Test
    fun httpErrorsReachTheCallerAsTheMappedExceptions() = runBlocking {
        val userRepo = DalrarelDealerFactoryUserRepo.getUserRepo(app)

        // With a wrong password, the unauthorized response arrives as RepoErrorException with
        // NetworkUnauthorizedException as its cause.
        val unauthorized = failure<RepoErrorException> { userRepo.authenticate(EMAIL, "Wrong2024") }
        assertTrue(unauthorized.cause is NetworkUnauthorizedException)

        // A too-short password makes a bad request whose fields name what was rejected, here only
        // password.
        val badRequest = failure<RepoErrorException> { userRepo.validatePasswordFormat("short") }
        val fields = (badRequest.cause as NetworkBadRequestException).fields
        assertEquals(listOf("password"), fields.map { it.param })

        // Object lookups go out with this token, read through TestSessionAware.
        TestSessionAware.token = userRepo.authenticate(EMAIL, PASSWORD).session.token
        val objectsRepo = DalrarelDealerFactoryObjectsManagementRepo.getRepo(app)
        // An unknown serial gives NetworkNoResultException wrapped in RepoNoResultException, while
        // the known serial returns its detail.
        val noResult = failure<RepoNoResultException> { objectsRepo.getObjectDetail("EBUNKNOWN00000009") }
        assertTrue(noResult.cause is NetworkNoResultException)
        assertEquals("EBSTANDIN00000001", objectsRepo.getObjectDetail("EBSTANDIN00000001").serial)
    }

    @Test
    fun languageStringsSyncIntoRoomAndTheCache() = runBlocking {
        // The first sync fills both Room and the cache.
        DalrarelDealerFactoryLanguageStringsRepo.getLanguageStringRepo(app).sync("en_US", "en_US")
        val stored = DalrarelDealerFactoryLanguageDB.getLanguageStringDB(app.appContext).findByLanguage("en_US")
        assertTrue(stored.any { it.key == KEY && it.text == "Disconnect" })

        // After a restart with the backend failing, the strings come back from Room into the cache.
        app = newStart()
        // The next GET of the strings fails with 503, so the sync after the restart has to fall
        // back on what Room kept.
        backend.failNext("GET", "languages/en_US/strings", 503, "MAINTENANCE")
        val repo = DalrarelDealerFactoryLanguageStringsRepo.getLanguageStringRepo(app)
        repo.sync("en_US", "en_US")
        assertEquals("Disconnect", repo.get(KEY)?.text)
        // The fallback neither drops nor duplicates stored rows: the count matches the first sync.
        assertEquals(stored.size, DalrarelDealerFactoryLanguageDB.getLanguageStringDB(app.appContext).findByLanguage("en_US").size)
    }

    private companion object {
        const val EMAIL = "dealer@example.com"
        const val PASSWORD = "Dealer2024"
        const val KEY = "alert_disconnect_button_positive_text"
    }
}
