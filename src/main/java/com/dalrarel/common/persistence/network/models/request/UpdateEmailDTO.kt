/*
 * Moshi-mapped body pairing a required password with a required email.
 */
package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

data class UpdateEmailDTO(
    @Json(name = "password")
    val password: String,
    @Json(name = "email")
    val email: String,
)
