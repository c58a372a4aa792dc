package com.dalrarel.common.models.exception.diagnosis

/**
 * Thrown when the e-bike refuses an operation because no secure session was opened for it.
 */
class ForbiddenBySecurityException(message: String? = null) : Exception(message)
