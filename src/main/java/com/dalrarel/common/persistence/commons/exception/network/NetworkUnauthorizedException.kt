package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when the user credentials were not correct for the service or other resource.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the unauthorized access.
 */
class NetworkUnauthorizedException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
