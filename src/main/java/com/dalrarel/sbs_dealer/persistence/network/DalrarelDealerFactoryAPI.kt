/*
 * Singleton entry point that, once given ApiSettings through invoke, hands out network repository
 * objects for the dealer app. The settings decide which OkHttp client the factory uses. Every
 * repository getter pairs a service obtained from getService with the shared moshi instance.
 * Because the object is one shared instance, calling invoke again replaces the settings for every
 * caller.
 */
package com.dalrarel.sbs_dealer.persistence.network

import com.dalrarel.common.models.settings.ApiSettings
import com.dalrarel.common.models.settings.DefaultClientSettings
import com.dalrarel.common.models.settings.ProductionClientSettings
import com.dalrarel.common.persistence.network.AbstractFactoryAPI
import com.dalrarel.common.persistence.network.client.FactoryHttpClient
import com.dalrarel.common.persistence.network.repository.IAppConfigurationNetwork
import com.dalrarel.common.persistence.network.repository.IBrandNetwork
import com.dalrarel.common.persistence.network.repository.ICContentsNetwork
import com.dalrarel.common.persistence.network.repository.ICountriesNetwork
import com.dalrarel.common.persistence.network.repository.IDeviceNetwork
import com.dalrarel.common.persistence.network.repository.ILanguageNetwork
import com.dalrarel.common.persistence.network.repository.ILanguageStringNetwork
import com.dalrarel.common.persistence.network.repository.IObjectErrorCodesManagementNetwork
import com.dalrarel.common.persistence.network.repository.IPreferenceNetwork
import com.dalrarel.common.persistence.network.repository.IUserNetwork
import com.dalrarel.common.persistence.network.repository.impl.AppConfigurationNetworkImpl
import com.dalrarel.common.persistence.network.repository.impl.BrandNetworkImpl
import com.dalrarel.common.persistence.network.repository.impl.CContentsNetworkImpl
import com.dalrarel.common.persistence.network.repository.impl.CountriesNetworkImpl
import com.dalrarel.common.persistence.network.repository.impl.DeviceNetworkImpl
import com.dalrarel.common.persistence.network.repository.impl.LanguageNetworkImpl
import com.dalrarel.common.persistence.network.repository.impl.LanguageStringNetworkImpl
import com.dalrarel.common.persistence.network.repository.impl.ObjectErrorCodesManagementNetworkImpl
import com.dalrarel.common.persistence.network.repository.impl.PreferenceNetworkImpl
import com.dalrarel.common.persistence.network.repository.impl.UserNetworkImpl
import com.dalrarel.common.persistence.network.service.IAppConfigurationService
import com.dalrarel.common.persistence.network.service.IBrandsService
import com.dalrarel.common.persistence.network.service.ICContentsService
import com.dalrarel.common.persistence.network.service.ICountriesService
import com.dalrarel.common.persistence.network.service.IDeviceService
import com.dalrarel.common.persistence.network.service.ILanguagesService
import com.dalrarel.common.persistence.network.service.IObjectErrorCodesManagementService
import com.dalrarel.common.persistence.network.service.IPreferenceService
import com.dalrarel.common.persistence.network.service.IUserService
import com.dalrarel.sbs_dealer.persistence.network.repository.IObjectsManagementNetwork
import com.dalrarel.sbs_dealer.persistence.network.repository.impl.ObjectsManagementNetworkImpl
import com.dalrarel.sbs_dealer.persistence.network.service.IObjectsManagementService

import okhttp3.OkHttpClient

import java.io.IOException

object DalrarelDealerFactoryAPI : AbstractFactoryAPI() {

    /**
     * Stores the settings on the shared object and returns it, so
     * DalrarelDealerFactoryAPI(settings).userNetwork configures and uses the factory in one
     * expression. The settings must be set before httpClient is read, because its getter reads
     * them.
     */
    operator fun invoke(settings: ApiSettings): DalrarelDealerFactoryAPI {
        this.settings = settings
        return this
    }

    /**
     * Recomputed on every access. ProductionClientSettings selects the production client factory,
     * and any other settings type is cast to DefaultClientSettings for the debug factory, so a
     * type that is neither makes that cast throw ClassCastException.
     */
    override val httpClient: OkHttpClient
        get() = if (this.settings.clientSettings is ProductionClientSettings) {
            FactoryHttpClient.getFactoryForProductionEnvironment(settings.clientSettings as ProductionClientSettings).httpClient
        } else {
            FactoryHttpClient.getFactoryForDebugEnvironment(settings.clientSettings as DefaultClientSettings).httpClient
        }

    /**
     * Empties the HTTP response cache of the client that httpClient returns; when that client has
     * no cache, cache() is null and nothing happens. evictAll can throw IOException, which is
     * declared here for Java callers.
     */
    @Throws(IOException::class)
    fun clearCache() {
        val cache = httpClient.cache()
        cache?.evictAll()
    }

    /**
     * Each getter below builds a new repository on every access, wrapping the matching service
     * interface from getService together with moshi. Callers that want to reuse one instance
     * should keep the returned value.
     */
    val userNetwork: IUserNetwork get() = UserNetworkImpl(getService(IUserService::class.java), moshi)
    val preferenceNetwork: IPreferenceNetwork get() = PreferenceNetworkImpl(getService(IPreferenceService::class.java), moshi)
    val languageNetwork: ILanguageNetwork get() = LanguageNetworkImpl(getService(ILanguagesService::class.java), moshi)
    /**
     * Unlike the properties, this takes a category string that is passed straight to the
     * repository, and it uses the same ILanguagesService as languageNetwork.
     */
    fun getLanguageStringsNetwork(category: String): ILanguageStringNetwork = LanguageStringNetworkImpl(getService(ILanguagesService::class.java), category, moshi)
    val deviceNetwork: IDeviceNetwork get() = DeviceNetworkImpl(getService(IDeviceService::class.java), moshi)
    val brandNetwork: IBrandNetwork get() = BrandNetworkImpl(getService(IBrandsService::class.java), moshi)
    val countriesNetwork: ICountriesNetwork get() = CountriesNetworkImpl(getService(ICountriesService::class.java), moshi)
    val appConfigurationNetwork: IAppConfigurationNetwork get() = AppConfigurationNetworkImpl(getService(IAppConfigurationService::class.java), moshi)
    val objectsManagementNetwork: IObjectsManagementNetwork get() = ObjectsManagementNetworkImpl(getService(IObjectsManagementService::class.java), moshi)
    val objectErrorCodesManagementNetwork: IObjectErrorCodesManagementNetwork get() = ObjectErrorCodesManagementNetworkImpl(getService(IObjectErrorCodesManagementService::class.java), moshi)
    val ccontentNetwork: ICContentsNetwork get() = CContentsNetworkImpl(getService(ICContentsService::class.java), moshi)
}
