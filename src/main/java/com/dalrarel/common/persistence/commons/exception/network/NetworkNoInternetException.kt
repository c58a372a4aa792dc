package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when no internet connection is available.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the missing connection.
 */
open class NetworkNoInternetException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
