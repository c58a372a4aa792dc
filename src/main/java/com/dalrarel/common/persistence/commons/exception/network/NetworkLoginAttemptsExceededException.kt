package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when a user has exceeded their authentication attempts.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the maximum login attempts.
 */
class NetworkLoginAttemptsExceededException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
