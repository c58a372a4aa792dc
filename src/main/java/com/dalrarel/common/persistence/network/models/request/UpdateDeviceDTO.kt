/*
 * Request body that IDeviceService.set sends as JSON, with moshi writing each field under its
 * snake_case key, such as push_id.
 */
package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

data class UpdateDeviceDTO(
    @Json(name = "uuid") val uuid: String,
    @Json(name = "push_id") val pushId: String,
    @Json(name = "model") val model: String,
    @Json(name = "brand") val brand: String,
    @Json(name = "carrier") val carrier: String
)
