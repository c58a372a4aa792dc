package com.dalrarel.common.models.country

/**
 * A country the user may live in: its code and its name.
 */
data class Country(
    val code: String,
    val name: String
)
