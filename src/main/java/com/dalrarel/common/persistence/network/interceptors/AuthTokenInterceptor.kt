package com.dalrarel.common.persistence.network.interceptors

import com.dalrarel.common.models.user.IUserSessionAware
import com.dalrarel.common.models.user.UserSessionEvents
import com.dalrarel.common.utils.RxBus
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An OkHttp interceptor which adds the header with the access token.
 * Expected sessionToken like we described in [IUserSessionAware.getSessionToken]:

    `Bearer <token>`
 *
 * @property sessionAware Provider for the application session token.
 */
class AuthTokenInterceptor : Interceptor {
    companion object {
        const val TOKEN_HEADER_NAME = "Authorization"
    }

    private val sessionAware: IUserSessionAware by lazy {
        createUserSessionAware()
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = run {
            var localRequest = chain.request()

            // With a null or empty token the request goes out unchanged and gets no Authorization
            // header.
            if (!sessionAware.sessionToken.isNullOrEmpty()) {
                localRequest = localRequest.newBuilder()
                    .header(TOKEN_HEADER_NAME, sessionAware.sessionToken!!)
                    .method(localRequest.method(), localRequest.body())
                    .build()
            }
            localRequest
        }

        val response = chain.proceed(request)

        // Every 401 publishes a session-expired event, whether or not a token was sent. The
        // response is still returned to the caller.
        if (response.code() == 401) {
            RxBus.publish(UserSessionEvents.SESSION_EXPIRED)
        }
        return response
    }
}
