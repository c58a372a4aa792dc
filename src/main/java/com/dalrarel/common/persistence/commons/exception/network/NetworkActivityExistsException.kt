package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when an activity already exists.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the activity exists exception.
 */
class NetworkActivityExistsException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
