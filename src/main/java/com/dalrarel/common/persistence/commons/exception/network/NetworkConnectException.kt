package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when a connection is unable to be made with the service.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the connection denial.
 */
class NetworkConnectException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
