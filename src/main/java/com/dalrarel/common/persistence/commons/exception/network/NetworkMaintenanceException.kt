package com.dalrarel.common.persistence.commons.exception.network

/**
 * Defines an exception specifically for when the service is down for maintenance.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param cause Error causing the maintenance exception.
 */
class NetworkMaintenanceException(
    message: String? = null,
    cause: Throwable? = null
) : NetworkException(message, cause)
