package com.dalrarel.common.persistence.commons.exception.network

import com.dalrarel.common.models.APIFieldError

/**
 * Defines an exception specifically for when a service requires information or is given invalid information.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param fields List of field validation failures that caused the bad request exception.
 * @param cause Error causing the bad request exception.
 */
class NetworkBadRequestException(
    message: String? = null,
    val fields: List<APIFieldError>,
    cause: Throwable? = null
) : NetworkException(message, cause)
