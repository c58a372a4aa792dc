package com.dalrarel.common.persistence.network.exception

import com.dalrarel.common.persistence.network.models.response.APIErrorData
import com.squareup.moshi.JsonAdapter
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

class RetrofitException(
    message: String,
    val url: String? = null,
    val response: Response<*>? = null,
    val kind: Kind,
    exception: Throwable? = null
) : RuntimeException(message, exception) {

    /**
     * Identifies the event kind which triggered a [RetrofitException].
     */
    enum class Kind {
        /** An [IOException] occurred while communicating to the server.  */
        NETWORK,
        /** A non-200 HTTP status code was received from the server.  */
        HTTP,
        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED
    }

    /**
     * Uses the given [adapter] to convert the error response
     * body to its representation.
     *
     * @return Entity Error Data instance for the type.
     */
    fun <T> transformErrorBodyTo(adapter: JsonAdapter<APIErrorData<T>>): APIErrorData<T>? {
        // Only HTTP errors carry a response, so network and unexpected errors always give null
        // here. A missing error body also gives null.
        if (response != null) {
            response.errorBody()?.source()?.let { converted ->
                return adapter.fromJson(converted)
            }
        }

        return null
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmStatic
        fun httpError(url: String, response: Response<*>): RetrofitException {
            // The message is the status code plus the reason phrase, for example "404 Not Found".
            val message = response.code().toString() + " " + response.message()
            return RetrofitException(message, url, response, Kind.HTTP)
        }

        @JvmStatic
        fun networkError(exception: IOException): RetrofitException {
            // A missing message becomes an empty string, so the exception message is never null.
            return RetrofitException(exception.message.orEmpty(), null, null, Kind.NETWORK)
        }

        @JvmStatic
        fun unexpectedError(exception: Throwable): RetrofitException {
            return RetrofitException(exception.message.orEmpty(), null, null, Kind.UNEXPECTED, exception)
        }

        @JvmStatic
        fun asRetrofitException(throwable: Throwable): RetrofitException {
            // IOException is checked first, so every I/O failure, including the one
            // ConnectivityInterceptor throws, maps to NETWORK.
            return when (throwable) {
            // A network error happened
                is IOException -> networkError(throwable)

                is HttpException -> {
                    // An HttpException without a response falls through to an unexpected error.
                    // With a response, the URL is read from the raw request that produced it.
                    throwable.response()?.let { response ->
                        return Companion.httpError(response.raw().request().url().toString(), response)
                    }
                    unexpectedError(throwable)
                }
                else -> unexpectedError(throwable)
            }
        }
    }
}
