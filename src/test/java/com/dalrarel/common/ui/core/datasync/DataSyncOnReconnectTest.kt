/*
 * Makes a language-strings sync fail, then checks that DataSyncManager retries it once the
 * connectivity shadow reports a network. setUp builds the app against the backend's base URL and
 * registers the strings repo in ServiceLocator, which the test then looks up. The backend fails
 * the first strings request with 503. With no active network, init publishes no event. After the
 * registered network callbacks are told a network is available, the test polls the main looper
 * until an event appears, then reads a fetched string back from the repo.
 */
package com.dalrarel.common.ui.core.datasync

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.ui.core.datasync.adapter.impl.LanguagesSyncAdapter
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.TestDealerApp
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageStringsRepo
import com.dalrarel.sbs_dealer.persistence.startApp
import com.dalrarel.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Job: the language strings that could not be fetched are fetched again when the network comes
 * back (DataSyncManager, NetworkConnectionLiveData, LanguagesSyncAdapter, LanguageResourcesManager).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataSyncOnReconnectTest {

    private lateinit var backend: BackendStandIn
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use wraps whatever ConnectivityManager the context returns at that moment
     * in its shadow.
     */
    private val connectivity get() = shadowOf(context.getSystemService(ConnectivityManager::class.java))

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        val app = TestDealerApp(context, backend.baseUrl).also { startApp(it) }
        // Sets the private static instance field to null by reflection, so getInstance builds its
        // manager from the repo this test registers.
        LanguageResourcesManager::class.java.getDeclaredField("instance").apply { isAccessible = true; set(null, null) }
        // The repo is registered under the class's toString text, the same key used to look it up
        // in the test.
        ServiceLocator.add(ILanguageStringRepo::class.toString(), DalrarelDealerFactoryLanguageStringsRepo.getLanguageStringRepo(app))
    }

    @After
    fun tearDown() {
        // Stops the backend started in setUp.
        backend.stop()
    }

    @Test
    fun aFailedLanguageSyncIsRetriedWhenTheNetworkComesBack() = runBlocking {
        val repo: ILanguageStringRepo = ServiceLocator[ILanguageStringRepo::class.toString()]
        val manager = LanguageResourcesManager.getInstance(repo)
        // Only the next GET of the en_US strings fails, with 503 and MAINTENANCE, so the later
        // retry gets the real strings.
        backend.failNext("GET", "languages/en_US/strings", 503, "MAINTENANCE")
        manager.sync("en_US")
        // The failure is recorded on the manager, and that record is what leaves something for
        // DataSyncManager to retry.
        assertFalse(manager.lastSyncWasSuccessful())

        // Offline: nothing is tried.
        connectivity.setActiveNetworkInfo(null)
        // The adapter is added before init, and the active network has already been cleared.
        DataSyncManager.addAdapter(LanguagesSyncAdapter())
        DataSyncManager.init(context)
        // Idling the main looper runs any work init posted. A null event value then shows that
        // nothing was published while offline.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(DataSyncManager.events.value)

        // The network is back: the strings are fetched and the event is published.
        val wifi = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
        connectivity.setActiveNetworkInfo(wifi)
        // Setting the active network info does not call the callbacks, so each registered callback
        // gets onAvailable with the shadow's active network.
        connectivity.networkCallbacks.forEach { it.onAvailable(context.getSystemService(ConnectivityManager::class.java).activeNetwork!!) }
        // Polls at most 10 seconds, idling the main looper every 20 ms. If no event arrives, the
        // next assert fails on a null message.
        val deadline = System.currentTimeMillis() + 10_000
        while (DataSyncManager.events.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Language configuration synchronized successfully", DataSyncManager.events.value?.message)
        // The button text is read from the repo, which shows that the retried fetch stored the
        // strings.
        assertEquals("Disconnect", repo.get("alert_disconnect_button_positive_text")?.text)
    }
}
