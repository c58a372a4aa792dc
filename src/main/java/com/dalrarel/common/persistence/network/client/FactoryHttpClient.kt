/*
 * Keeps one lazily built OkHttp client per settings object, shared by every caller that passes
 * equal settings.
 */
package com.dalrarel.common.persistence.network.client

import com.dalrarel.common.models.settings.ClientSettings
import com.dalrarel.common.models.settings.DefaultClientSettings
import com.dalrarel.common.models.settings.ProductionClientSettings
import com.dalrarel.common.persistence.network.interceptors.AcceptLanguageHeaderInterceptor
import com.dalrarel.common.persistence.network.interceptors.AppNameInterceptor
import com.dalrarel.common.persistence.network.interceptors.AppThemeHeaderInterceptor
import com.dalrarel.common.persistence.network.interceptors.AuthTokenInterceptor
import com.dalrarel.common.persistence.network.interceptors.BrandDomainInterceptor
import com.dalrarel.common.persistence.network.interceptors.ConnectivityInterceptor
import com.dalrarel.common.persistence.network.interceptors.LoggingInterceptor
import com.dalrarel.common.persistence.network.interceptors.PlatformInterceptor
import com.dalrarel.common.persistence.network.interceptors.UserAgentInterceptor
import com.dalrarel.common.persistence.network.interceptors.VersionInterceptor
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * Holds the http client of one client settings object, built on first use: the connectivity
 * check, the brand host, the app's headers and the session token on every request, answers
 * cached in settings.cacheDir. The debug client also logs each request.
 */
class FactoryHttpClient private constructor(
    private val settings: ClientSettings,
    private val logging: Boolean
) {

    /**
     * Built once, on first read. The default lazy is synchronized, so threads that read it
     * together get the same client.
     */
    val httpClient: OkHttpClient by lazy {
        // Application interceptors run in the order they are added, so the connectivity check
        // comes before the brand host and the header steps, and the token is added last. Logging
        // is a network interceptor, so it does not run for answers served from the cache.
        OkHttpClient.Builder()
            .cache(Cache(File(settings.cacheDir), CACHE_SIZE_IN_BYTES))
            .addInterceptor(ConnectivityInterceptor(settings.context))
            .addInterceptor(BrandDomainInterceptor())
            .addInterceptor(UserAgentInterceptor(settings.userAgent))
            .addInterceptor(AppNameInterceptor(settings.appAlias))
            .addInterceptor(VersionInterceptor(settings.appVersionName))
            .addInterceptor(PlatformInterceptor())
            .addInterceptor(AcceptLanguageHeaderInterceptor())
            .addInterceptor(AppThemeHeaderInterceptor())
            .addInterceptor(AuthTokenInterceptor())
            .apply { if (logging) addNetworkInterceptor(LoggingInterceptor()) }
            .build()
    }

    /**
     * The map is never cleared, so each factory, its client and its cache stay for the life of the
     * process.
     */
    companion object {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes of disk cache.
         */
        private const val CACHE_SIZE_IN_BYTES = 10L * 1024 * 1024

        // One factory, hence one client and one cache, per settings object.
        private val factories = HashMap<ClientSettings, FactoryHttpClient>()

        /**
         * Both getters lock the companion and share one map. The first getter to see a settings
         * object fixes its logging flag for every later call with equal settings.
         */
        @Synchronized
        fun getFactoryForProductionEnvironment(settings: ProductionClientSettings): FactoryHttpClient =
            factories.getOrPut(settings) { FactoryHttpClient(settings, logging = false) }

        @Synchronized
        fun getFactoryForDebugEnvironment(settings: DefaultClientSettings): FactoryHttpClient =
            factories.getOrPut(settings) { FactoryHttpClient(settings, logging = true) }
    }
}
