package com.dalrarel.common.persistence.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add HTTP header to a request to define the app name from where the request generated.
 *
 */
class AppNameInterceptor(private val appName: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // header() replaces any earlier X-App value, so each request carries exactly one.
        val request = chain.request().newBuilder()
            .header("X-App", appName)
            .build()

        return chain.proceed(request)
    }
}
