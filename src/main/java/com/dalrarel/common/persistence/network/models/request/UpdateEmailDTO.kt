package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

/**
 * Both password and email are required and neither can be null.
 */
data class UpdateEmailDTO(
    @field:Json(name = "password")
    val password: String,
    @field:Json(name = "email")
    val email: String,
)
