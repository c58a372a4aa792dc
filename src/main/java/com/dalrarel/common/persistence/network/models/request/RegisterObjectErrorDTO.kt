/*
 * Moshi-mapped payload that carries a list of error codes and optional coordinates.
 */
package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

/**
 * The Kotlin names lat and log map to the JSON keys latitude and longitude.
 */
data class RegisterObjectErrorDTO(
    @Json(name = "error_code")
    val codes: List<String>,
    @Json(name = "latitude")
    val lat: Double? = null,
    @Json(name = "longitude")
    val log: Double? = null,
)
