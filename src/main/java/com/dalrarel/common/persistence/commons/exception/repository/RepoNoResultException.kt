package com.dalrarel.common.persistence.commons.exception.repository

/**
 * Thrown by a repository when its source has nothing for the request.
 *
 * @param cause Exception of the source that found nothing.
 */
class RepoNoResultException(cause: Throwable? = null) : Exception(cause)
