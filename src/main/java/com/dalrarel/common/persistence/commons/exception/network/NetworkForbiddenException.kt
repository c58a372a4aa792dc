package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when the user is not allowed to access a service or other resource.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the forbidden access.
 */
class NetworkForbiddenException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
