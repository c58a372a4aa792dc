package com.dalrarel.sbs_dealer.pieces

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dalrarel.common.domain.interactor.user.session.UserSessionAwareImpl
import com.dalrarel.common.domain.newDomainStart
import com.dalrarel.common.protocol.EbikeFrames
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.main.premiumpack.PremiumPackFragment
import com.dalrarel.sbs_dealer.persistence.TestDealerApp
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryObjectsManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import com.dalrarel.stubs.backend.BackendStandIn
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** UI pieces no dealer screen reaches (job 54), hosted in an activity in the app theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiPiecesTest {

    private lateinit var backend: BackendStandIn
    private lateinit var app: TestDealerApp

    @Before
    fun setUp() {
        EbikeFrames.newEbike()
        backend = BackendStandIn.start()
        app = newDomainStart(backend.baseUrl)
    }

    @After
    fun tearDown() {
        UserSessionAwareImpl.removeSessionData()
        backend.stop()
    }

    private fun show(fragment: Fragment): View {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.dalrarel.sbs_dealer.R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return fragment.requireView()
    }

    @Test
    fun premiumPackCardShowsTheBrandOfTheBike() {
        val bike = runBlocking {
            UserSessionAwareImpl.setSessionToken(DalrarelDealerFactoryUserRepo.getUserRepo(app).authenticate(EMAIL, PASSWORD).session.token)
            DalrarelDealerFactoryObjectsManagementRepo.getRepo(app).getObjectDetail(SERIAL)
        }
        val brand = bike.objectModel!!.brand!!
        val name = bike.alias?.takeUnless { it.isEmpty() } ?: bike.objectModel!!.modelName

        val valid = show(PremiumPackFragment.newInstance(bike))
        assertEquals(Color.parseColor(brand.cardBackgroundColor), (valid.findViewById<View>(R.id.brandColorLayer).background as ColorDrawable).color)
        valid.findViewById<TextView>(R.id.brandModelTextView).let {
            assertEquals(name, it.text.toString())
            assertEquals(Color.parseColor(brand.cardTextColor), it.currentTextColor)
        }
        assertEquals(View.VISIBLE, valid.findViewById<View>(R.id.brandLogoImageView).visibility)

        val noBrandBike = bike.copy(objectModel = bike.objectModel!!.copy(brand = null))
        val default = show(PremiumPackFragment.newInstance(noBrandBike))
        default.findViewById<TextView>(R.id.brandModelTextView).let {
            assertEquals(name, it.text.toString())
            assertEquals(ContextCompat.getColor(it.context, R.color.colorAppPrimary), it.currentTextColor)
        }

        // No bike given and none connected.
        val none = show(PremiumPackFragment())
        assertEquals(View.GONE, none.findViewById<View>(R.id.brandModelTextView).visibility)
        assertEquals(ContextCompat.getColor(none.context, R.color.colorAppBackground),
            (none.findViewById<View>(R.id.brandColorLayer).background as ColorDrawable).color)
    }

    private companion object {
        const val EMAIL = "dealer@example.com"
        const val PASSWORD = "Dealer2024"
        const val SERIAL = "EBSTANDIN00000001"
    }
}
