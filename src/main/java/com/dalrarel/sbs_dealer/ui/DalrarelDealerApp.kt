/*
 * Defines the Android Application subclass that gives the shared support layer this app's
 * identity, device details and API settings, and registers its repositories and interactors.
 * onCreate stores the instance in INSTANCE before the superclass runs, and the getters and factory
 * calls then use INSTANCE as their context. onConfig sets the brand URL placeholder tokens.
 * onFillServiceLocator fills ServiceLocator with entries keyed by interface class name.
 * apiSettings lazily builds the client settings, whose default base URL host matches the
 * placeholder token.
 */
package com.dalrarel.sbs_dealer.ui

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import com.facebook.stetho.Stetho
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.domain.interactor.languages.SyncLanguagesStringInteract
import com.dalrarel.common.domain.interactor.user.session.ICloseSessionInteract
import com.dalrarel.common.domain.interactor.user.session.SyncCurrentSessionLanguageInteract
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.brand.BrandsUrlConfigure
import com.dalrarel.common.models.settings.ApiSettings
import com.dalrarel.common.models.settings.DefaultClientSettings
import com.dalrarel.common.persistence.api.brand.IBrandRepo
import com.dalrarel.common.persistence.api.configuration.IAppConfigurationRepo
import com.dalrarel.common.persistence.api.contents.ICContentsRepo
import com.dalrarel.common.persistence.api.countries.ICountriesRepo
import com.dalrarel.common.persistence.api.device.IDeviceRepo
import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesManagementRepo
import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesRepo
import com.dalrarel.common.persistence.api.language.ILanguageRepo
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.SupportApp
import com.dalrarel.common.ui.core.extension.getMobileLanguage
import com.dalrarel.common.ui.core.extension.isNightMode
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.core.logger.core.IDiskLoggerStrategy
import com.dalrarel.sbs_dealer.core.logger.impl.ParallelDiskLogStrategyImpl
import com.dalrarel.sbs_dealer.persistence.api.objects.IObjectsManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryAppConfigurationRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryBrandRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryCContentsRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryCountriesRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryDeviceRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageStringsRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryObjectErrorCodesManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryObjectsManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryPreferencesRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import com.dalrarel.sbs_dealer.ui.interactor.user.DalrarelDealerCloseSessionInteract

class DalrarelDealerApp : SupportApp() {

    /**
     * Every read returns the same lazily built object, so the user agent and base URL are fixed
     * for the rest of the process once first requested.
     */
    override val apiSettings: ApiSettings
        get() = configureApiSettings

    override val appVersionName: String
        get() = "1.0.6"

    /**
     * Holds the build number as a string; the user agent in configureApiSettings writes the
     * literal 159 separately, so a new build must update both.
     */
    override val versionCode: String
        get() = 159.toString()

    /**
     * Computed anew from baseContext on every read, not cached, so callers see the current value
     * each time.
     */
    override val defaultLanguage: String
        get() = baseContext.getMobileLanguage()

    override val appContext: Context
        /**
         * Returns the lateinit INSTANCE, so reading appContext before onCreate has assigned it
         * throws UninitializedPropertyAccessException.
         */
        get () {
            return INSTANCE
        }

    /**
     * Queried from secure settings through the content resolver on every access rather than stored
     * in a field.
     */
    override val deviceUuid: String
        get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

    override val deviceManufacturer: String
        get() = Build.MANUFACTURER

    override val deviceModel: String
        get() = Build.MODEL

    override val appName: String
        get() = this.resources.getString(R.string.app_name)

    override val applicationId: String
        get() = "com.dalrarel.sbs_dealer"

    override val appAlias: String
        get() = "DEALER"

    override val platformName: String
        get() = "ANDROID"

    override val appLanguageCategory: String
        get() = "dealerapp"

    /**
     * Casting to the nullable TelephonyManager type lets a missing service pass through as null,
     * and a null service or a null operator name both end as an empty string.
     */
    override val deviceCarrierName: String
        get() = (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperatorName ?: ""

    /**
     * A null pushId is reported as an empty string, so consumers of appPushId never receive null.
     */
    override val appPushId: String
        get() = this.pushId ?: ""

    override fun onCreate() {
        // INSTANCE is assigned before super.onCreate, so any code reached from the superclass's
        // startup that reads appContext, or passes INSTANCE to a factory, finds the lateinit
        // property initialized.
        INSTANCE = this
        super.onCreate()
    }


    override val isNightMode: Boolean
        get() = baseContext.isNightMode()


    override fun onConfig() {
        // The superclass configuration runs first, so the two placeholder values assigned below
        // are the last ones written by this method.
        super.onConfig()
        Log.d("****", "portal.example")
        BrandsUrlConfigure
                .urlPlaceholder = "brand_placeholder"
        BrandsUrlConfigure
                .defaultUrlPlaceholder = "portal.example"
    }

    override fun onFillServiceLocator() {
        super.onFillServiceLocator()
        // Keys are KClass.toString() of each interface, so lookups must build the key the same
        // way; each repository comes from its factory with INSTANCE as context.
        ServiceLocator.add (IApplicationAware::class.toString(), INSTANCE)
        ServiceLocator.add (IUserRepo::class.toString(),
                DalrarelDealerFactoryUserRepo.getUserRepo (INSTANCE))
        ServiceLocator.add (IBrandRepo::class.toString(),
                DalrarelDealerFactoryBrandRepo.getBrandRepo (INSTANCE))
        ServiceLocator.add (ICContentsRepo::class.toString(),
                DalrarelDealerFactoryCContentsRepo.getContentsRepo (INSTANCE))
        ServiceLocator.add (ILanguageStringRepo::class.toString(),
                DalrarelDealerFactoryLanguageStringsRepo.getLanguageStringRepo (INSTANCE))
        ServiceLocator.add (ILanguageRepo::class.toString(),
                DalrarelDealerFactoryLanguageRepo.getLanguageRepo (INSTANCE))
        ServiceLocator.add (IPreferencesRepo::class.toString(),
                DalrarelDealerFactoryPreferencesRepo.getPreferencesRepo (INSTANCE))
        ServiceLocator.add (IDeviceRepo::class.toString(),
                DalrarelDealerFactoryDeviceRepo.getDeviceRepo (INSTANCE))
        ServiceLocator.add (ICountriesRepo::class.toString(),
                DalrarelDealerFactoryCountriesRepo.getCountriesRepo (INSTANCE))

        ServiceLocator.add(IAppConfigurationRepo::class.toString(), DalrarelDealerFactoryAppConfigurationRepo.getRepo(INSTANCE))
        ServiceLocator.add(IObjectsManagementRepo::class.toString(), DalrarelDealerFactoryObjectsManagementRepo.getRepo(INSTANCE))
        ServiceLocator.add(IObjectErrorCodesManagementRepo::class.toString(), DalrarelDealerFactoryObjectErrorCodesManagementRepo.getRepo(INSTANCE))
        // The object from the error-codes management factory is registered a second time under the
        // IObjectErrorCodesRepo key, so lookups by either interface key reach that factory's
        // result.
        ServiceLocator.add(IObjectErrorCodesRepo::class.toString(), DalrarelDealerFactoryObjectErrorCodesManagementRepo.getRepo(INSTANCE))
        // A new ParallelDiskLogStrategyImpl is created here, and ServiceLocator holds it under the
        // logger strategy key.
        ServiceLocator.add(IDiskLoggerStrategy::class.toString(), ParallelDiskLogStrategyImpl())


        // The chain is built inside out: the language strings repo feeds LanguageResourcesManager,
        // which feeds the strings sync, then the session language sync, and finally the
        // close-session interact. The user and preferences repos passed here come from fresh
        // factory calls, not from the ServiceLocator entries above.
        ServiceLocator.add(ICloseSessionInteract::class.toString(),
                DalrarelDealerCloseSessionInteract.getInstance(
                        INSTANCE,
                        DalrarelDealerFactoryUserRepo.getUserRepo (INSTANCE),
                        DalrarelDealerFactoryPreferencesRepo.getPreferencesRepo(INSTANCE),
                        SyncCurrentSessionLanguageInteract.getInstance(
                                INSTANCE,
                                DalrarelDealerFactoryUserRepo.getUserRepo(INSTANCE),
                                SyncLanguagesStringInteract.getInstance(
                                        LanguageResourcesManager.getInstance(
                                                DalrarelDealerFactoryLanguageStringsRepo.getLanguageStringRepo(INSTANCE)
                                        )
                                )
                        )
                )
        )

        ServiceLocator.add(IObjectErrorCodesManagementRepo::class.toString(), DalrarelDealerFactoryObjectErrorCodesManagementRepo.getRepo(INSTANCE))
    }

    override fun enableStethoForQA() {
        // Only active for the development flavor with the dev application id
        if ("PRO" == "DEV" &&
                "com.dalrarel.sbs_dealer" == "com.dalrarel.sbs_dealer.dev") {
            Stetho.initializeWithDefaults(this)

            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false)
        }
    }

    companion object {
        /**
         * JvmStatic exposes INSTANCE's accessors as static methods on the class, so Java code can
         * reach the application without going through Companion.
         */
        @JvmStatic
        lateinit var INSTANCE: DalrarelDealerApp
    }

    /**
     * Builds only a path string under filesDir, with no trailing slash, on each read; it does not
     * create the folder.
     */
    val logsFolder: String
        get() = "${filesDir.absolutePath}/logs"

    /**
     * Built once, on the first read of apiSettings, so appContext (INSTANCE) and cacheDir must be
     * ready by then. Example user agent: "DEALER/1.0.6 (com.dalrarel.sbs_dealer; build: 159; ANDROID
     * 13)".
     */
    private val configureApiSettings: ApiSettings by lazy {
        // The user agent is formatted from appVersionName, the application id, build 159 and the
        // OS release read at first access, while appAlias and appVersionName are also passed as
        // separate arguments. cacheDir is named explicitly, so the cache path comes from this
        // app's cache directory.
        val apiSettings = DefaultClientSettings (appContext,
                String.format("DEALER/%s (%s; build: %s; ANDROID %s)",
                        appVersionName,
                        "com.dalrarel.sbs_dealer",
                        159,
                        Build.VERSION.RELEASE),
                appAlias,
                appVersionName,
                cacheDir = cacheDir.absolutePath)

        // The host is the same token assigned to BrandsUrlConfigure.urlPlaceholder in onConfig;
        // change both together. The system property dealer.api.baseUrl replaces it (tests and the
        // local start point it at the backend stand-in, http://127.0.0.1:<port>/api/v1/).
        ApiSettings (baseUrl = System.getProperty("dealer.api.baseUrl", "https://brand_placeholder/api/v1/"),
                clientSettings = apiSettings)
    }

    /**
     * Fixed, and independent of the dealer.api.baseUrl property, so overriding the API base URL
     * does not move web view assets.
     */
    override val webViewAssetsBaseUrl: String
        get() = "https://www.portal.example/api/v1/"
}
