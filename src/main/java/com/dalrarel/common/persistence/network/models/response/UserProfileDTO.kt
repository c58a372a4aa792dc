/*
 * Moshi response model of a user profile; JSON "profile_name" fills the non-nullable name
 * property.
 */
package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json

data class UserProfileDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "alias") val alias: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "profile_name") val name: String
) {
}
