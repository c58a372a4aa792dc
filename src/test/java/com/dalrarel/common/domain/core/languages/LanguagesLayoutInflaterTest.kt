package com.dalrarel.common.domain.core.languages

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalrarel.common.domain.newDomainStart
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageStringsRepo
import com.dalrarel.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The words on the screens: strings downloaded for the session language are put by the language
 * inflater on the views a layout names their keys on, in an activity that wraps its context as
 * SupportActivity does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguagesLayoutInflaterTest {

    class WrappedActivity : AppCompatActivity() {
        override fun attachBaseContext(newBase: Context) {
            super.attachBaseContext(LanguageResourcesManager.getInstance(ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo).wrapContext(newBase))
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.support_lce_no_data_fragment)
        }
    }

    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        val app = newDomainStart(backend.baseUrl)
        ServiceLocator.add(ILanguageStringRepo::class.toString(), DalrarelDealerFactoryLanguageStringsRepo.getLanguageStringRepo(app))
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun inflatedViewsShowTheDownloadedStringOfTheirKey() = runBlocking {
        val manager = LanguageResourcesManager.getInstance(ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo)
        manager.sync("es_ES", onError = { throw AssertionError(it) })

        val activity = Robolectric.buildActivity(WrappedActivity::class.java).setup().get()

        // The layout names the key (android:text="@id/no_data_title_text"); the text shown is the
        // Spanish string the backend sent for it, and a view without a key keeps its own text.
        assertEquals("Sin datos", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("", activity.findViewById<TextView>(R.id.message).text.toString())

        // A view named by its class (created by no factory but the inflater's own) gets its text too.
        val subtitle = activity.layoutInflater.inflate(R.layout.material_subtitle_info, null)
        assertEquals("Más información", subtitle.findViewById<TextView>(R.id.actionButton).text.toString())
    }
}
