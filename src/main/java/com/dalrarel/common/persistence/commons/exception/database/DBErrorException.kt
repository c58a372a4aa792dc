package com.dalrarel.common.persistence.commons.exception.database

/**
 * Defines an exception for when a database operation fails.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 */
class DBErrorException(message: String? = null) : Exception(message)
