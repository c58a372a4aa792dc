package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when a general network error occurs.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the network error.
 */
class NetworkErrorException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
