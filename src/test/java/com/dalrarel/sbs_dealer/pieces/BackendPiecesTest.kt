package com.dalrarel.sbs_dealer.pieces

import android.app.Application
import android.os.Looper
import com.dalrarel.common.domain.interactor.objects.PublishMeErrorCodesStatusInteract
import com.dalrarel.common.domain.interactor.user.session.UserSessionAwareImpl
import com.dalrarel.common.domain.newDomainStart
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.persistence.api.contents.impl.TutorialContentsRepoImpl
import com.dalrarel.common.persistence.api.device.IDeviceRepo
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.impl.TutorialContentsNetworkImpl
import com.dalrarel.common.persistence.network.service.ITutorialContentsService
import com.dalrarel.common.ui.features.intro.signin.SessionViewModel
import com.dalrarel.common.ui.features.intro.signup.SignInOperationResultEnum
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryDeviceRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageStringsRepo
import com.dalrarel.sbs_dealer.persistence.TestDealerApp
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryObjectErrorCodesManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryPreferencesRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI
import com.dalrarel.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Pieces no dealer screen reaches, through their own classes against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendPiecesTest {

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

    private suspend fun login() {
        // The token goes into UserSessionAwareImpl, so the calls that follow are made as this
        // user.
        UserSessionAwareImpl.setSessionToken(DalrarelDealerFactoryUserRepo.getUserRepo(app).authenticate(EMAIL, PASSWORD).session.token)
    }

    @Test
    fun sessionCreatedWithAnAccessToken() {
        // What DalrarelDealerApp.onFillServiceLocator adds that the session view model reads.
        ServiceLocator.add(IApplicationAware::class.toString(), app)
        // Each repository comes from its dealer factory for this app and is added under its
        // interface's KClass text.
        ServiceLocator.add(IUserRepo::class.toString(), DalrarelDealerFactoryUserRepo.getUserRepo(app))
        ServiceLocator.add(IPreferencesRepo::class.toString(), DalrarelDealerFactoryPreferencesRepo.getPreferencesRepo(app))
        ServiceLocator.add(ILanguageStringRepo::class.toString(), DalrarelDealerFactoryLanguageStringsRepo.getLanguageStringRepo(app))
        ServiceLocator.add(IDeviceRepo::class.toString(), DalrarelDealerFactoryDeviceRepo.getDeviceRepo(app))
        val account = backend.state.userByEmail(EMAIL)!!
        val accessToken = backend.state.issueToken(account)

        val viewModel = SessionViewModel()
        viewModel.createSession(accessToken)
        // Polls for up to 5 seconds, idling the main looper each time so work posted to the main
        // thread runs; the loop ends as soon as result is set.
        val deadline = System.currentTimeMillis() + 5000
        while (viewModel.result.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(SignInOperationResultEnum.SESSION_CREATED_SUCCESS, viewModel.result.value)
        val session = viewModel.session.value!!
        assertEquals(account.publicId, session.publicId)
        // The session carries a new token, not the access token it was created from, and that new
        // token is what UserSessionAwareImpl now holds.
        assertNotEquals(accessToken, session.token)
        assertEquals(session.token, UserSessionAwareImpl.getSessionToken())
        assertEquals(session, runBlocking { DalrarelDealerFactoryUserRepo.getUserRepo(app).getSession() })
        // Creating the session also registered this app's deviceUuid with the account.
        assertTrue(app.deviceUuid in account.devices)
    }

    @Test
    fun stravaLinkAndUnlinkThroughTheUserRepo() = runBlocking {
        login()
        val userRepo = DalrarelDealerFactoryUserRepo.getUserRepo(app)
        val account = backend.state.userByEmail(EMAIL)!!

        assertEquals(true, userRepo.linkStravaAccountForCurrentUser("strava-auth-code").stravaLinked)
        assertEquals(true, account.fields["strava_linked"])
        assertEquals(false, userRepo.unlinkStravaAccountFromCurrentUser().stravaLinked)
        assertEquals(false, account.fields["strava_linked"])
    }

    @Test
    fun tutorialContentsListAndOneById() = runBlocking {
        // The repository is put together by hand from the dealer API's service and its moshi
        // instance.
        val api = DalrarelDealerFactoryAPI(app.apiSettings)
        val repo = TutorialContentsRepoImpl(TutorialContentsNetworkImpl(api.getService(ITutorialContentsService::class.java), api.moshi))

        val all = repo.getTutorialContents()
        assertEquals(backend.state.tutorials.map { it["title"] }, all.map { it.title })
        val second = repo.getTutorialContentsById(all[1].id)
        assertEquals(all[1], second)
        try {
            // An unknown id must end in RepoNoResultException; the empty catch is the passing
            // path.
            repo.getTutorialContentsById(999)
            fail("an unknown tutorial has no result")
        } catch (e: RepoNoResultException) {
        }
    }

    @Test
    fun errorCodesPublishedAsTheCurrentUser() = runBlocking {
        login()
        var published: List<ObjectError>? = null
        // The failure callback throws, so a failed publish fails the test. The Params are the
        // serial, the codes 12 and 34 as numbers, and a latitude and longitude. published is read
        // right after execute, so the test expects the success callback to have run by then.
        PublishMeErrorCodesStatusInteract.getInstance(DalrarelDealerFactoryObjectErrorCodesManagementRepo.getRepo(app))
            .execute(PublishMeErrorCodesStatusInteract.Params(SERIAL, listOf(12, 34), 40.4, -3.7),
                { published = it }, { throw AssertionError("publish failed", it) })

        // The codes come back as texts.
        assertEquals(setOf("12", "34"), published!!.map { it.code }.toSet())
        val stored = backend.state.objectErrors.filter { it["code"] in setOf("12", "34") }
        assertEquals(2, stored.size)
        assertTrue(stored.all { it["reported_by"] == backend.state.userByEmail(EMAIL)!!.id && it["latitude"] == 40.4 })
    }

    @Test
    fun preferencesUpdateKeptLocallyWhenThePatchFails() = runBlocking {
        // The login is done by hand here because the preferences it returns are needed below.
        val data = DalrarelDealerFactoryUserRepo.getUserRepo(app).authenticate(EMAIL, PASSWORD)
        UserSessionAwareImpl.setSessionToken(data.session.token)
        val repo = DalrarelDealerFactoryPreferencesRepo.getPreferencesRepo(app)
        // The current preferences are stored locally first, so update has a record to change.
        repo.set(data.session.publicId, data.preferences)
        // The next PATCH of the preferences fails with 500. update must report it, yet the local
        // value 12 has to stay.
        backend.failNext("PATCH", "users/me/preferences", 500, "INTERNAL_ERROR")

        try {
            repo.update(data.session.publicId, UpdateUserPreferences(alertActivityDistanceEvery = 12))
            fail("a failed PATCH is reported")
        } catch (e: RepoErrorException) {
        }
        assertEquals(12, repo.get(data.session.publicId).alertActivityDistanceEvery)
    }

    private companion object {
        const val EMAIL = "dealer@example.com"
        const val PASSWORD = "Dealer2024"
        const val SERIAL = "EBSTANDIN00000001"
    }
}
