package com.dalrarel.common.persistence.network.interceptors

import android.content.Context
import com.dalrarel.common.persistence.network.extension.isNetworkAvailable
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Custom interceptor which adds additional check of network connectivity.
 * By design it will stops the intercepting chain and throw an [IOException], if there is no the Internet connectivity.
 *
 * @property context Application context used to get the connectivity manager.
 */
class ConnectivityInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Failing here with an IOException means the network is never touched. asRetrofitException
        // then reports it as Kind.NETWORK with an empty message.
        if (!isNetworkAvailable(context)) {
            throw IOException()
        }
        return chain.proceed(chain.request())
    }
}
