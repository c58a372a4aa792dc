/*
 * Serialises login credentials for a request body; the contents_id list defaults to null and may
 * be left out.
 */
package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

data class UserLoginDTO(
    @Json(name = "email")
    val email: String,

    @Json(name = "password")
    val password: String,

    @Json(name = "contents_id")
    val contents: List<String>? = null
)
