/*
 * Moshi-mapped body holding a single required string under the JSON key email.
 */
package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

data class ResetPasswordDTO(
    @Json(name = "email")
    val email: String,
)
