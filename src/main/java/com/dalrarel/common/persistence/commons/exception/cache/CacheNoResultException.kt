package com.dalrarel.common.persistence.commons.exception.cache

/**
 * Defines an exception for when a cache holds nothing for the requested key.
 */
class CacheNoResultException(message: String? = null) : Exception(message)
