package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

/**
 * All three values are required; the Kotlin names map to snake_case keys.
 */
data class UpdatePasswordDTO(
    @field:Json(name = "old_password")
    val oldPassword: String,
    @field:Json(name = "password")
    val password: String,
    @field:Json(name = "repeat_password")
    val repeatPassword: String,
)
