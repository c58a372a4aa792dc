/*
 * Hosts common UI fragments in a plain AppCompatActivity themed with the dealer AppTheme and
 * checks them against data served by BackendStandIn. Each test gets a freshly started backend and
 * a TestDealerApp from newDomainStart, pointed at that backend's base URL. Tests that need a user
 * call login, which stores a session token; tests that open the main nav graph also call
 * fillServiceLocator. show adds a fragment, and settle pumps the main looper with real sleeps so
 * backend replies land. mainGraphAt inflates main_nav_graph at a chosen start. tearDown clears the
 * session and stops the backend.
 */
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
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dalrarel.common.domain.interactor.user.session.UserSessionAwareImpl
import com.dalrarel.common.domain.newDomainStart
import com.dalrarel.common.protocol.EbikeFrames
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.platform.CommonWebViewFragment
import com.dalrarel.common.ui.features.legal.LegalContentViewerFragment
import com.dalrarel.common.ui.features.main.premiumpack.PremiumPackFragment
import com.dalrarel.common.ui.features.settings.security.changeemail.ChangeEmailFragment
import com.dalrarel.common.ui.features.settings.security.changepassword.ChangePasswordFragment
import com.dalrarel.common.ui.features.settings.security.terms_and_conditions.TermsAndConditionsSettingsDirections
import com.dalrarel.common.ui.features.settings.user.profile.UserProfileFragmentDirections
import com.dalrarel.sbs_dealer.persistence.TestDealerApp
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryObjectsManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import com.dalrarel.stubs.backend.BackendStandIn
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** UI pieces no dealer screen reaches, hosted in an activity in the app theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiPiecesTest {

    /**
     * Both fields are set in setUp before every test, so each test has its own backend and app.
     */
    private lateinit var backend: BackendStandIn
    private lateinit var app: TestDealerApp

    @Before
    fun setUp() {
        EbikeFrames.newEbike()
        backend = BackendStandIn.start()
        // The repositories used below take this app, so their requests go to this test's backend.
        app = newDomainStart(backend.baseUrl)
    }

    @After
    fun tearDown() {
        // The session is removed before the backend stops, so no token carries over into the next
        // test.
        UserSessionAwareImpl.removeSessionData()
        backend.stop()
    }

    private fun login() = runBlocking {
        // authenticate runs inside runBlocking, so the test thread waits for the reply; the
        // credentials must match a user held by the backend.
        UserSessionAwareImpl.setSessionToken(DalrarelDealerFactoryUserRepo.getUserRepo(app).authenticate(EMAIL, PASSWORD).session.token)
    }

    private fun show(fragment: Fragment): View {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme must be set before setup creates the activity's views, or they inflate without
        // the app's styles.
        controller.get().setTheme(com.dalrarel.sbs_dealer.R.style.AppTheme)
        val activity = controller.setup().get()
        // commitNow attaches the fragment at once to the activity's root content container, so
        // requireView works after settle.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
        return fragment.requireView()
    }

    /** Lets the screen load from the backend stand-in (its replies resume on the main looper). */
    private fun settle() {
        // 20 rounds advance 2000 ms of looper time, with 400 ms of real sleep in total for replies
        // arriving on other threads.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The main graph as MainActivity's NavHostFragment holds it, opened at startDestination. */
    private fun mainGraphAt(startDestination: Int): NavHostFragment {
        val host = NavHostFragment()
        show(host)
        // The graph is set only after show has attached the host. Changing startDestination on the
        // inflated graph before assigning it makes the controller open that destination first.
        host.navController.graph = host.navController.navInflater.inflate(com.dalrarel.sbs_dealer.R.xml.main_nav_graph)
            .apply { this.startDestination = startDestination }
        settle()
        return host
    }

    /**
     * primaryNavigationFragment is the fragment the host currently shows; the !! fails the test if
     * there is none.
     */
    private fun NavHostFragment.shown(): Fragment = childFragmentManager.primaryNavigationFragment!!

    @Test
    fun profileActionsOpenChangeEmailAndChangePassword() {
        login()
        fillServiceLocator(app)
        // The profile screen loads with the session and repositories set just above, so those two
        // calls must come first.
        val host = mainGraphAt(com.dalrarel.sbs_dealer.R.id.userProfileFragment)
        val nav: NavController = host.navController

        nav.navigate(UserProfileFragmentDirections.actionUserProfileFragmentToChangeEmailFragment())
        settle()
        assertEquals(R.id.changeEmailFragment, nav.currentDestination!!.id)
        assertTrue(host.shown() is ChangeEmailFragment)

        // The second action is defined from the profile destination, so the back stack is popped
        // back to it first.
        nav.popBackStack()
        nav.navigate(UserProfileFragmentDirections.actionUserProfileFragmentToChangePasswordFragment())
        settle()
        assertEquals(R.id.changePasswordFragment, nav.currentDestination!!.id)
        assertTrue(host.shown() is ChangePasswordFragment)
    }

    @Test
    fun legalViewerInUserModeShowsTheAcceptedDocuments() {
        login()
        fillServiceLocator(app)
        val host = mainGraphAt(R.id.securityAndPrivacyGraph)
        // The security graph opens at its own start destination, from which this action leads to
        // the terms settings.
        host.navController.navigate(R.id.action_securityAndPrivacySettingsFragment_to_termsAndConditionsSettings)
        settle()

        host.navController.navigate(TermsAndConditionsSettingsDirections.actionTermsAndConditionsSettingsToLegalContentViewerFragment())
        settle()
        val viewer = host.shown() as LegalContentViewerFragment
        // The viewer holds one page per document in a FragmentStatePagerAdapter, read here through
        // its ViewPager.
        val pages = viewer.requireView().findViewById<ViewPager>(R.id.vpPager).adapter as FragmentStatePagerAdapter
        // The accepted content ids are sorted and resolved for "en_US", giving the expected titles
        // in page order.
        val accepted = backend.state.legalContents(backend.state.userByEmail(EMAIL)!!.acceptedContents.sorted(), "en_US")
        assertTrue(accepted.isNotEmpty())
        // Each page's title is read from the ARG_CONTENT_TITLE argument of its fragment and
        // compared in order with the backend's titles.
        assertEquals(accepted.map { it["title"] }, (0 until pages.count).map { pages.getItem(it).requireArguments().getString(CommonWebViewFragment.ARG_CONTENT_TITLE) })
    }

    @Test
    fun premiumPackCardShowsTheBrandOfTheBike() {
        login()
        // Loads the bike with SERIAL from the backend as a logged-in user; no service locator fill
        // is needed for this screen.
        val bike = runBlocking { DalrarelDealerFactoryObjectsManagementRepo.getRepo(app).getObjectDetail(SERIAL) }
        val brand = bike.objectModel!!.brand!!
        // An empty or null alias falls back to the model name: alias "" gives modelName, and so
        // does a null alias.
        val name = bike.alias?.takeUnless { it.isEmpty() } ?: bike.objectModel!!.modelName

        val valid = show(PremiumPackFragment.newInstance(bike))
        // The card's background layer must be a ColorDrawable with the brand's parsed
        // cardBackgroundColor.
        assertEquals(Color.parseColor(brand.cardBackgroundColor), (valid.findViewById<View>(R.id.brandColorLayer).background as ColorDrawable).color)
        valid.findViewById<TextView>(R.id.brandModelTextView).let {
            assertEquals(name, it.text.toString())
            assertEquals(Color.parseColor(brand.cardTextColor), it.currentTextColor)
        }
        assertEquals(View.VISIBLE, valid.findViewById<View>(R.id.brandLogoImageView).visibility)

        // A copy of the same bike without a brand checks the default colours while keeping the
        // same name.
        val noBrandBike = bike.copy(objectModel = bike.objectModel!!.copy(brand = null))
        val default = show(PremiumPackFragment.newInstance(noBrandBike))
        default.findViewById<TextView>(R.id.brandModelTextView).let {
            assertEquals(name, it.text.toString())
            assertEquals(ContextCompat.getColor(it.context, R.color.colorAppPrimary), it.currentTextColor)
        }

        // No bike given and none connected.
        val none = show(PremiumPackFragment())
        // With no bike, the name is hidden and the layer takes colorAppBackground instead of a
        // brand colour.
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
