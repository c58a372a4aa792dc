/*
 * Moshi-mapped body carrying three required password strings.
 */
package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

/**
 * The JSON keys are snake_case: old_password, password and repeat_password.
 */
data class UpdatePasswordDTO(
    @Json(name = "old_password")
    val oldPassword: String,
    @Json(name = "password")
    val password: String,
    @Json(name = "repeat_password")
    val repeatPassword: String,
)
