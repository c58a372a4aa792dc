package com.dalrarel.sbs_dealer.persistence

import android.content.Context
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.brand.BrandsUrlConfigure
import com.dalrarel.common.models.brand.IBrandsUrlConfigure
import com.dalrarel.common.models.settings.ApiSettings
import com.dalrarel.common.models.settings.DefaultClientSettings
import com.dalrarel.common.models.user.IUserSessionAware
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.db.room.DalrarelDealerRoomDatabase
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryDeviceRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageDB
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageStringCache
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryLanguageStringsRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryObjectErrorCodesManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryObjectsManagementRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryPreferencesCache
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryPreferencesDB
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryPreferencesRepo
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactorySessionCache
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactorySessionDB
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactoryUserRepo
import java.lang.reflect.Modifier

/**
 * What the dealer app hands its persistence factories, pointed at the backend stand-in: the
 * application's context, the app's names and the api settings with the stand-in's base url.
 */
class TestDealerApp(context: Context, baseUrl: String) : IApplicationAware {
    override val appContext: Context = context
    override val appAlias = "DEALER"
    override val applicationId = "com.dalrarel.sbs_dealer"
    override val versionCode = "159"
    override val appVersionName = "1.0.6"
    override val defaultLanguage = "en_US"
    override val appName = "SBS Dealer"
    override val appPushId = "push-id"
    override val appLanguageCategory = "dealerapp"
    override val webViewAssetsBaseUrl = baseUrl
    override val apiSettings = ApiSettings(
        baseUrl = baseUrl,
        clientSettings = DefaultClientSettings(context, "DEALER/1.0.6 (test)", appAlias, appVersionName, context.cacheDir.absolutePath)
    )
    override val deviceManufacturer = "robolectric"
    override val deviceModel = "robolectric"
    override val deviceCarrierName = ""
    /**
     * The session test expects this uuid among the account's devices once a session has been
     * created.
     */
    override val deviceUuid = "device-uuid"
    override val platformName = "ANDROID"
    override val isNightMode = false
    override fun enableStethoForQA() {}
    /**
     * Every meta-data lookup returns the caller's default, so no manifest meta-data is read.
     */
    override fun <T> getMetaDataByKey(key: String, defaultValue: T): T = defaultValue
}

/**
 * The session token the interceptors send, set after a login as the session interactors do.
 */
object TestSessionAware : IUserSessionAware {
    /**
     * Null until a test logs in; startApp resets it, so a token never carries over into the next
     * start.
     */
    var token: String? = null
    /**
     * The session language is always the default the caller asks for.
     */
    override fun getSessionLanguage(defaultLanguage: String) = defaultLanguage
    override fun getSessionToken() = token
}

/**
 * A new start of the app: what it adds to ServiceLocator, and no repository, cache or open
 * database left from before (the factories keep them in their singletons, which outlive a test).
 */
fun startApp(app: IApplicationAware) {
    // dbInstance is static, hence get(null). The open database is closed before it is cleared, so
    // the next start opens the file anew. isAccessible lets reflection read and write the field
    // whatever its visibility.
    DalrarelDealerRoomDatabase::class.java.getDeclaredField("dbInstance").apply {
        isAccessible = true
        (get(null) as DalrarelDealerRoomDatabase?)?.close()
        set(null, null)
    }
    // Each static, non-final field of every factory object is set to null, which drops its cached
    // repository, cache or database. Final ones, such as a Kotlin object's INSTANCE, are skipped
    // because they cannot be cleared.
    listOf(
        DalrarelDealerFactoryUserRepo, DalrarelDealerFactorySessionDB, DalrarelDealerFactorySessionCache,
        DalrarelDealerFactoryPreferencesRepo, DalrarelDealerFactoryPreferencesDB, DalrarelDealerFactoryPreferencesCache,
        DalrarelDealerFactoryLanguageRepo, DalrarelDealerFactoryLanguageStringsRepo, DalrarelDealerFactoryLanguageDB,
        DalrarelDealerFactoryLanguageStringCache, DalrarelDealerFactoryObjectsManagementRepo,
        DalrarelDealerFactoryObjectErrorCodesManagementRepo, DalrarelDealerFactoryDeviceRepo
    ).forEach { factory ->
        factory.javaClass.declaredFields
            .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(null, null) }
    }
    TestSessionAware.token = null
    // Keys are the KClass texts of the interfaces; adding under a key again replaces the earlier
    // entry.
    ServiceLocator.add(IApplicationAware::class.toString(), app)
    ServiceLocator.add(IBrandsUrlConfigure::class.toString(), BrandsUrlConfigure)
    ServiceLocator.add(IUserSessionAware::class.toString(), TestSessionAware)
}
