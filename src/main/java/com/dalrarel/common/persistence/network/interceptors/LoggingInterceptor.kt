/*
 * Prints each request's URL, connection and headers to standard output, leaving out the
 * Authorization header, then times the rest of the chain and prints the response URL, elapsed time
 * and response headers.
 */
package com.dalrarel.common.persistence.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val t1 = System.nanoTime()
        // The session token is kept out of the log
        val loggedHeaders = request.headers().newBuilder().removeAll(AuthTokenInterceptor.TOKEN_HEADER_NAME).build()
        System.out.println(String.format("VMM OkHttp - Sending request %s on %s%n%s", request.url(), chain.connection(), loggedHeaders))

        val response = chain.proceed(request)

        val t2 = System.nanoTime()
        // The nanosecond difference divided by 1e6 gives milliseconds, so 12,345,678 ns prints as
        // 12.3ms.
        System.out.println(String.format("OkHttp - Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6, response.headers()))
        return response
    }
}
