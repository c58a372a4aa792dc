/*
 * Carries one country entry from a JSON response, with Moshi mapping each snake_case key to a
 * property.
 */
package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json

data class CountryPhoneCodeDTO(
    @Json(name = "country_code") val countryCode: String,
    @Json(name = "country_name") val countryName: String,
    @Json(name = "phone_code") val phoneCode: String
)
