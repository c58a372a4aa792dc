package com.dalrarel.common.persistence.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add HTTP header to a request to define the version of an application from where a request generated with a [version] value.
 *
 */
class VersionInterceptor(private val version: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // header() replaces any earlier X-Version value, so each request carries exactly one.
        val request = chain.request().newBuilder()
            .header("X-Version", version)
            .build()

        return chain.proceed(request)
    }
}
