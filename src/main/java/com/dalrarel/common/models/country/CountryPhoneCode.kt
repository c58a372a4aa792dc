package com.dalrarel.common.models.country

/**
 * The phone prefix of a country.
 */
data class CountryPhoneCode(
    val countryCode: String,
    val countryName: String,
    val phoneCode: String
)
