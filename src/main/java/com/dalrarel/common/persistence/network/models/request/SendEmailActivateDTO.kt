/*
 * Moshi-mapped body with one required email field, the same shape as ResetPasswordDTO.
 */
package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

data class SendEmailActivateDTO(
    @Json(name = "email")
    val email: String,
)
