package com.dalrarel.common.persistence.commons.exception.network

/**
 * A general exception for network errors.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the network exception.
 */
open class NetworkException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
