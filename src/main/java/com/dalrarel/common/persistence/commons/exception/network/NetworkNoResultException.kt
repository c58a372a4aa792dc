package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when a service cannot find the associated information with a particular request.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the no result exception.
 */
class NetworkNoResultException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
