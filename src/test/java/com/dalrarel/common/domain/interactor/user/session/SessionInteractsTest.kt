package com.dalrarel.common.domain.interactor.user.session

import android.app.Application
import android.os.Looper
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.domain.interactor.device.UpdateDeviceInteractor
import com.dalrarel.common.domain.interactor.languages.SyncLanguagesStringInteract
import com.dalrarel.common.domain.newDomainStart
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.commons.exception.network.NetworkUnauthorizedException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.sbs_dealer.persistence.TestDealerApp
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryDeviceRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageStringsRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryPreferencesRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import com.dalrarel.sbs_dealer.ui.interactor.user.DalrarelDealerCloseSessionInteract
import com.dalrarel.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The session's life through the interactors, wired as the sign-in screen and the app wire them,
 * against the backend stand-in: sign in, refresh, and the server ending the session, which the
 * session-expired listener turns into closing it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionInteractsTest {

    private lateinit var backend: BackendStandIn
    private lateinit var app: TestDealerApp

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        app = newDomainStart(backend.baseUrl)
    }

    @After
    fun tearDown() {
        UserSessionAwareImpl.removeSessionData()
        backend.stop()
    }

    private val userRepo get() = DalrarelDealerFactoryUserRepo.getUserRepo(app)
    private val preferencesRepo get() = DalrarelDealerFactoryPreferencesRepo.getPreferencesRepo(app)
    private val updateDevice get() = UpdateDeviceInteractor.getInstance(DalrarelDealerFactoryDeviceRepo.getDeviceRepo(app))
    private val syncLanguage
        get() = SyncCurrentSessionLanguageInteract.getInstance(app, userRepo, SyncLanguagesStringInteract.getInstance(
            LanguageResourcesManager.getInstance(DalrarelDealerFactoryLanguageStringsRepo.getLanguageStringRepo(app))))

    @Test
    fun signInThenRefreshThenTheServerEndsTheSession() = runBlocking {
        // Sign in: the session is kept, its token is what the next calls send, the device is registered.
        var created: UserSession? = null
        CreateSessionInteract.getInstance(app, userRepo, preferencesRepo, syncLanguage, updateDevice).execute(
            CreateSessionInteract.TypeSessionParams.EmailAndPasswordParams(EMAIL, PASSWORD),
            onSuccess = { _, session, _ -> created = session }, onError = { throw AssertionError(it) })
        val session = created!!
        assertEquals(session.token, UserSessionAwareImpl.getSessionToken())
        assertEquals(session, userRepo.getSession())
        val account = backend.state.userByEmail(EMAIL)!!
        assertTrue(account.devices.containsKey(app.deviceUuid))

        // Refresh: a new token for the same user, kept as the session.
        var refreshed: UserSession? = null
        RefreshSessionInteract.getInstance(app, userRepo, preferencesRepo, updateDevice, syncLanguage).execute(
            RefreshSessionInteract.Params(), onSuccess = { _, s, _ -> refreshed = s }, onError = { throw AssertionError(it) })
        assertEquals(session.publicId, refreshed!!.publicId)
        assertNotEquals(session.token, refreshed!!.token)
        assertEquals(refreshed, userRepo.getSession())

        // The server drops every token: the next call is refused, the expiry is announced, and the
        // listener closes the session as UserSessionGlobalViewModel does.
        var expired = false
        val expiredInteract = SessionExpiredInteract { expired = true }
        // Subscribed at once, so the expiry published below can't come before the subscription.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler { io.reactivex.schedulers.Schedulers.trampoline() }
        expiredInteract.subscribe()
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null)
        backend.state.tokens.clear()
        var refreshError: Exception? = null
        RefreshSessionInteract.getInstance(app, userRepo, preferencesRepo, updateDevice, syncLanguage).execute(
            RefreshSessionInteract.Params(), onSuccess = { _, _, _ -> }, onError = { refreshError = it })
        assertTrue(refreshError?.cause is NetworkUnauthorizedException)
        shadowOf(Looper.getMainLooper()).idle()
        expiredInteract.unsubscribe()
        assertTrue(expired)

        DalrarelDealerCloseSessionInteract.getInstance(app, userRepo, preferencesRepo, syncLanguage)
            .execute(onSuccess = {}, onError = { throw AssertionError(it) })
        assertNull(UserSessionAwareImpl.getSessionToken())
        try {
            userRepo.getSession()
            throw AssertionError("the session is still kept")
        } catch (e: RepoNoResultException) {
        }
    }

    private companion object {
        const val EMAIL = "dealer@example.com"
        const val PASSWORD = "Dealer2024"
    }
}
