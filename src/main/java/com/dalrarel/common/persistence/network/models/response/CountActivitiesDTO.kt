/*
 * Module-internal wrapper for a result list whose entries each map string keys to integer counts.
 */
package com.dalrarel.common.persistence.network.models.response

internal data class CountActivitiesDTO(val result: List<Map<String,Int>>)
