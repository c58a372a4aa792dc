/*
 * Holds the token-refresh request body, which carries only an optional contents_id list that is
 * null by default.
 */
package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

data class UserRefreshTokenDTO(
    @Json(name = "contents_id")
    val contents: List<String>? = null
)
