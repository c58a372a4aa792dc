/*
 * One tutorial as ITutorialContentsService returns it; no field has a default.
 */
package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json

data class TutorialContentDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String
)
