package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when an account must be verified before making a request.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the unverified account.
 */
class NetworkUnverifiedAccountException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
