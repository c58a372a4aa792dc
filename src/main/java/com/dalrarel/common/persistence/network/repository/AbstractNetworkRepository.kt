/*
 * Subclasses pass each service call to wrapNetworkCall. Cancellation and already-mapped
 * NetworkExceptions pass straight through, and everything else goes to toNetworkException. That
 * method handles a refused connection first, then sorts the rest by RetrofitException kind, and
 * httpException picks the type by status code. Error bodies are read by errorBody with the
 * constructor's Moshi instance.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.APIFieldError
import com.dalrarel.common.persistence.commons.exception.network.NetworkActivityExistsException
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.persistence.commons.exception.network.NetworkConnectException
import com.dalrarel.common.persistence.commons.exception.network.NetworkErrorException
import com.dalrarel.common.persistence.commons.exception.network.NetworkException
import com.dalrarel.common.persistence.commons.exception.network.NetworkForbiddenException
import com.dalrarel.common.persistence.commons.exception.network.NetworkLegalException
import com.dalrarel.common.persistence.commons.exception.network.NetworkLoginAttemptsExceededException
import com.dalrarel.common.persistence.commons.exception.network.NetworkMaintenanceException
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoInternetException
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.network.NetworkUnauthorizedException
import com.dalrarel.common.persistence.commons.exception.network.NetworkUnverifiedAccountException
import com.dalrarel.common.persistence.network.exception.RetrofitException
import com.dalrarel.common.persistence.network.mappers.LegalContentMapper
import com.dalrarel.common.persistence.network.models.response.APIErrorData
import com.dalrarel.common.persistence.network.models.response.ContentDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Base of the network repositories: runs a service call and turns whatever it throws into the
 * Network*Exception the callers tell apart, with the error body's message (read with moshi) and,
 * where the body carries data, that data (field errors, pending legal contents).
 */
abstract class AbstractNetworkRepository(private val moshi: Moshi) {

    /**
     * Catch order matters. CancellationException is rethrown first, so a cancelled coroutine stays
     * cancelled instead of becoming a network error. A NetworkException is rethrown as is, so a
     * block that was already mapped, even by a nested wrapNetworkCall, is not mapped twice.
     */
    @Throws(NetworkException::class)
    protected suspend fun <T> wrapNetworkCall(block: suspend () -> T): T {
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetworkException) {
            throw e
        } catch (e: Exception) {
            throw toNetworkException(e)
        }
    }

    /**
     * ConnectException is tested before the RetrofitException conversion, so a refused connection
     * always becomes NetworkConnectException, whatever kind the conversion would give it.
     */
    private fun toNetworkException(exception: Exception): NetworkException {
        if (exception is ConnectException) {
            return NetworkConnectException(exception.message, exception)
        }
        val retrofitException = RetrofitException.asRetrofitException(exception)
        // This when has no else branch, so it must stay exhaustive over Kind; a new Kind value
        // stops compilation until it gets a mapping here.
        return when (retrofitException.kind) {
            RetrofitException.Kind.NETWORK -> NetworkNoInternetException(exception.message, exception)
            RetrofitException.Kind.UNEXPECTED -> NetworkErrorException(exception.message, exception)
            RetrofitException.Kind.HTTP -> httpException(retrofitException)
        }
    }

    /**
     * Example: a 404 whose body parses with message "Not found" gives
     * NetworkNoResultException("Not found"). The same 404 with a body that does not parse uses the
     * RetrofitException's own message. A missing response gives a null code, which falls to
     * NetworkErrorException.
     */
    private fun httpException(exception: RetrofitException): NetworkException {
        // Read only where a branch uses it: 400 and 451 read the body with their data instead.
        val message by lazy { errorBody<Any>(exception, Any::class.java)?.message ?: exception.message }
        return when (exception.response?.code()) {
            // A parsed 400 body without data still yields an empty field-error list. If its
            // message is null, the lazy message parses the body once more as APIErrorData<Any>.
            400 -> {
                val errorData = errorBody<List<APIFieldError>>(exception, listType(APIFieldError::class.java))
                NetworkBadRequestException(errorData?.message ?: message, errorData?.data.orEmpty(), exception)
            }
            401 -> NetworkUnauthorizedException(message, exception)
            403 -> NetworkForbiddenException(message, exception)
            404 -> NetworkNoResultException(message, exception)
            409 -> NetworkActivityExistsException(message, exception)
            412 -> NetworkUnverifiedAccountException(message, exception)
            429 -> NetworkLoginAttemptsExceededException(message, exception)
            // An unparsable 451 body hands the mapper an empty list, so the exception carries no
            // legal contents.
            451 -> {
                val errorData = errorBody<List<ContentDTO>>(exception, listType(ContentDTO::class.java))
                NetworkLegalException(
                    errorData?.message ?: message,
                    LegalContentMapper.dtoToModel(errorData?.data.orEmpty()),
                    exception
                )
            }
            503 -> NetworkMaintenanceException(message, exception)
            else -> NetworkErrorException(message, exception)
        }
    }

    /**
     * A body that is missing or does not parse gives null, so the status alone still decides the
     * exception.
     */
    private fun <T> errorBody(exception: RetrofitException, dataType: Type): APIErrorData<T>? {
        val adapter: JsonAdapter<APIErrorData<T>> =
            moshi.adapter(Types.newParameterizedType(APIErrorData::class.java, dataType))
        return try {
            exception.transformErrorBodyTo(adapter)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds List<elementType> as a reflective Type, because List::class alone drops the element
     * type moshi needs to choose the element adapter.
     */
    private fun listType(elementType: Type): Type = Types.newParameterizedType(List::class.java, elementType)
}
