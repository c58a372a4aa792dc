/*
 * Adds an X-Theme header to each outgoing request, DARK when the application reports night mode
 * and LIGHT otherwise; the flag is read on every call, so a theme change applies from the next
 * request.
 */
package com.dalrarel.common.persistence.network.interceptors

import com.dalrarel.common.models.app.IApplicationAware
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add HTTP header to a request to define theme for the application.
 */
class AppThemeHeaderInterceptor : Interceptor {

    companion object {
        private const val APP_LIGHT_THEME = "LIGHT"
        private const val APP_DARK_THEME = "DARK"
    }

    /**
     * Created on the first intercepted request, not when the interceptor is built.
     */
    private val applicationAware: IApplicationAware by lazy {
        createApplicationAware()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder()
            .header("X-Theme", if (applicationAware.isNightMode) APP_DARK_THEME else APP_LIGHT_THEME)
            .build()

        return chain.proceed(request)
    }
}
