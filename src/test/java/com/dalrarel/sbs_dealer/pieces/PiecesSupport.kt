/*
 * Puts the dealer repositories into ServiceLocator for tests that build screens without the app's
 * own startup. First, reflection sets to null the static non-final fields of the brand and
 * countries factory objects, so later getter calls do not hand back what an earlier test left
 * there. Then the app and one repository per interface are added, each keyed by the interface's
 * KClass.toString(). UiPiecesTest calls it after newDomainStart and after login.
 */
package com.dalrarel.sbs_dealer.pieces

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.brand.IBrandRepo
import com.dalrarel.common.persistence.api.countries.ICountriesRepo
import com.dalrarel.common.persistence.api.device.IDeviceRepo
import com.dalrarel.common.persistence.api.language.ILanguageRepo
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryBrandRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryCountriesRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryDeviceRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageStringsRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryPreferencesRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import java.lang.reflect.Modifier

/**
 * The repositories DalrarelDealerApp.onFillServiceLocator adds, from the same factories, after
 * newDomainStart; the factories startApp does not reset are reset here first.
 */
fun fillServiceLocator(app: IApplicationAware) {
    // Only static non-final fields are cleared: the INSTANCE field of a Kotlin object is static
    // final and stays, so the object survives and only the values it holds become null.
    listOf(DalrarelDealerFactoryBrandRepo, DalrarelDealerFactoryCountriesRepo).forEach { factory ->
        factory.javaClass.declaredFields
            .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(null, null) }
    }
    // The key must match what readers pass, such as ServiceLocator[IUserRepo::class.toString()] in
    // StartBackgroundJobsTest; a repeated add under the same key comes from calling this again.
    ServiceLocator.add(IApplicationAware::class.toString(), app)
    ServiceLocator.add(IUserRepo::class.toString(), DalrarelDealerFactoryUserRepo.getUserRepo(app))
    ServiceLocator.add(IBrandRepo::class.toString(), DalrarelDealerFactoryBrandRepo.getBrandRepo(app))
    ServiceLocator.add(ILanguageStringRepo::class.toString(), DalrarelDealerFactoryLanguageStringsRepo.getLanguageStringRepo(app))
    ServiceLocator.add(ILanguageRepo::class.toString(), DalrarelDealerFactoryLanguageRepo.getLanguageRepo(app))
    ServiceLocator.add(IPreferencesRepo::class.toString(), DalrarelDealerFactoryPreferencesRepo.getPreferencesRepo(app))
    ServiceLocator.add(IDeviceRepo::class.toString(), DalrarelDealerFactoryDeviceRepo.getDeviceRepo(app))
    ServiceLocator.add(ICountriesRepo::class.toString(), DalrarelDealerFactoryCountriesRepo.getCountriesRepo(app))
}
