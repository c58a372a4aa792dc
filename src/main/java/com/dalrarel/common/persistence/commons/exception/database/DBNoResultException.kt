package com.dalrarel.common.persistence.commons.exception.database

/**
 * Defines an exception for when the database holds no row for the request.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 */
class DBNoResultException(message: String? = null) : Exception(message)
