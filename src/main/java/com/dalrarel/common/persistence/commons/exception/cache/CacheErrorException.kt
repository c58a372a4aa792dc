package com.dalrarel.common.persistence.commons.exception.cache

/**
 * Defines an exception for when a cache cannot be read or written.
 */
class CacheErrorException(message: String? = null) : Exception(message)
