/*
 * Request body for reporting an object error code, with optional coordinates that Moshi serializes
 * as latitude and longitude.
 */
package com.dalrarel.sbs_dealer.persistence.network.models.request

import com.squareup.moshi.Json

data class RegisterObjectErrorDTO(

    @Json(name = "error_code")
    val code: String,

    @Json(name = "latitude")
    val lat: Double? = null,

    @Json(name = "longitude")
    val log: Double? = null

)
