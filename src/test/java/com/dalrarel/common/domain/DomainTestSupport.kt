package com.dalrarel.common.domain

import androidx.test.core.app.ApplicationProvider
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.domain.interactor.user.session.UserSessionAwareImpl
import com.dalrarel.common.models.user.IUserSessionAware
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.TestDealerApp
import com.dalrarel.sbs_dealer.persistence.startApp

/**
 * A new start of the app against the backend stand-in at baseUrl, with what the domain layer keeps
 * across a start reset too: the language manager (a singleton holding its first repository) and the
 * session token, which the interceptors read from UserSessionAwareImpl as SupportApp registers it.
 */
fun newDomainStart(baseUrl: String): TestDealerApp {
    val app = TestDealerApp(ApplicationProvider.getApplicationContext(), baseUrl)
    startApp(app)
    LanguageResourcesManager::class.java.getDeclaredField("instance").apply {
        isAccessible = true
        set(null, null)
    }
    UserSessionAwareImpl.removeSessionData()
    ServiceLocator.add(IUserSessionAware::class.toString(), UserSessionAwareImpl)
    return app
}
