package com.dalrarel.common.persistence.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add HTTP header to a request to define a user agent of the current device.
 *
 */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // header() replaces any User-Agent set earlier, so the given value always wins.
        val request = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .build()

        return chain.proceed(request)
    }
}
