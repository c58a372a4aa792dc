package com.dalrarel.sbs_dealer.pieces

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dalrarel.common.domain.interactor.objects.PublishMeErrorCodesStatusInteract
import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.api.contents.impl.TutorialContentsRepoImpl
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.impl.TutorialContentsNetworkImpl
import com.dalrarel.common.persistence.network.service.ITutorialContentsService
import com.dalrarel.sbs_dealer.persistence.TestDealerApp
import com.dalrarel.sbs_dealer.persistence.TestSessionAware
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryObjectErrorCodesManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI
import com.dalrarel.sbs_dealer.persistence.startApp
import com.dalrarel.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pieces no dealer screen reaches (jobs 55, 56, 60), through their own classes against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendPiecesTest {

    private lateinit var backend: BackendStandIn
    private lateinit var app: TestDealerApp

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        app = TestDealerApp(ApplicationProvider.getApplicationContext(), backend.baseUrl).also { startApp(it) }
    }

    @After
    fun tearDown() = backend.stop()

    private suspend fun login() {
        TestSessionAware.token = DalrarelDealerFactoryUserRepo.getUserRepo(app).authenticate(EMAIL, PASSWORD).session.token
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
        val api = DalrarelDealerFactoryAPI(app.apiSettings)
        val repo = TutorialContentsRepoImpl(TutorialContentsNetworkImpl(api.getService(ITutorialContentsService::class.java), api.moshi))

        val all = repo.getTutorialContents()
        assertEquals(backend.state.tutorials.map { it["title"] }, all.map { it.title })
        val second = repo.getTutorialContentsById(all[1].id)
        assertEquals(all[1], second)
        try {
            repo.getTutorialContentsById(999)
            fail("an unknown tutorial has no result")
        } catch (e: RepoNoResultException) {
        }
    }

    @Test
    fun errorCodesPublishedAsTheCurrentUser() = runBlocking {
        login()
        var published: List<ObjectError>? = null
        PublishMeErrorCodesStatusInteract.getInstance(DalrarelDealerFactoryObjectErrorCodesManagementRepo.getRepo(app))
            .execute(PublishMeErrorCodesStatusInteract.Params(SERIAL, listOf(12, 34), 40.4, -3.7),
                { published = it }, { throw AssertionError("publish failed", it) })

        assertEquals(setOf("12", "34"), published!!.map { it.code }.toSet())
        val stored = backend.state.objectErrors.filter { it["code"] in setOf("12", "34") }
        assertEquals(2, stored.size)
        assertTrue(stored.all { it["reported_by"] == backend.state.userByEmail(EMAIL)!!.id && it["latitude"] == 40.4 })
    }

    private companion object {
        const val EMAIL = "dealer@example.com"
        const val PASSWORD = "Dealer2024"
        const val SERIAL = "EBSTANDIN00000001"
    }
}
