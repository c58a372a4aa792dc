package com.dalrarel.common.persistence.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add HTTP header to a request to define the platform from where a request generated with the value `ANDROID`
 *
 */
class PlatformInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // header() replaces any earlier X-Platform value, so each request carries exactly one.
        val request = chain.request().newBuilder()
            .header("X-Platform", "ANDROID")
            .build()

        return chain.proceed(request)
    }
}
