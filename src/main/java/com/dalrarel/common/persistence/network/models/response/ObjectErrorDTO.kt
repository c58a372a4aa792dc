package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json
import java.util.Date

/**
 * One error event of an object; status is an ObjectErrorStatusEnum name.
 */
data class ObjectErrorDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "object_id") val objectId: Int,
    @Json(name = "code") val code: String,
    @Json(name = "date") val date: Date,
    @Json(name = "status") val status: String,
    @Json(name = "latitude") val lat: Double? = null,
    @Json(name = "longitude") val log: Double? = null,
    @Json(name = "alias") val alias: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "description") val description: String? = null
)
