package com.dalrarel.common.persistence.commons.exception.network

import com.dalrarel.common.models.LegalContent

/**
 * Defines an exception specifically for when legal content needs to be accepted before making a request.
 *
 * @param message Custom error message to include with the exception. Defaults to null.
 * @param contents List of content that still needs to be accepted.
 * @param cause Error causing the legal exception.
 */
class NetworkLegalException(
    message: String? = null,
    val contents: List<LegalContent>,
    cause: Throwable? = null
) : NetworkException(message, cause)
