/*
 * Holds the session cache's heap fraction and its single cache key.
 */
@file:JvmName("SessionLRUCacheImplKt")

package com.dalrarel.common.persistence.cache.session.impl

const val MEMORY_FRACTION_TO_USE_IN_CACHE: Int = 32
const val USER_SESSION_KEY: Int = 0
