package com.dalrarel.common.persistence.commons.exception.repository

/**
 * Thrown by a repository when its source failed. The failure of the source (network, cache or
 * database exception) is kept as the cause, so callers can tell what went wrong.
 *
 * @param cause Error of the source.
 */
class RepoErrorException(cause: Throwable? = null) : Exception(cause)
