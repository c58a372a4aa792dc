package com.dalrarel.common.persistence.network.interceptors

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.user.IUserSessionAware
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add HTTP header to a request to define language of the session data.
 *
 * @property sessionAware Provider for the session language
 * @property applicationAware Provider for the application default language
 */
class AcceptLanguageHeaderInterceptor : Interceptor {

    private val sessionAware: IUserSessionAware by lazy {
        createUserSessionAware()
    }

    private val applicationAware: IApplicationAware by lazy {
        createApplicationAware()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The app default language is passed as the fallback. Both providers are created on the
        // first request, not when the interceptor is built.
        val acceptLanguage = sessionAware.getSessionLanguage(applicationAware.defaultLanguage)
        val original = chain.request()

        // header() replaces any earlier Accept-Language, so only one is sent.
        val request = original.newBuilder()
            .header("Accept-Language", acceptLanguage)
            .build()

        return chain.proceed(request)
    }
}
