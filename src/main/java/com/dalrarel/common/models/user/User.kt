/*
 * An immutable user profile in which most details are nullable and default to null, the consent
 * flags default to false, and id, publicId, email and avatar must always be passed.
 */
package com.dalrarel.common.models.user

import java.util.Date

/**
 * Email has no default, so every call has to pass it, even when it is null.
 */
data class User(
    val id: Int,
    val publicId: String,
    val firstName: String? = null,
    val surname: String? = null,
    val birthdate: Date? = null,
    val height: Float? = null,
    val weight: Float? = null,
    val email: String?,
    val userLanguage: String? = null,
    val countryCode: String? = null,
    val countryName: String? = null,
    val phonePrefix: String? = null,
    val phoneNumber: String? = null,
    val gender: UserGenderEnum? = null,
    val acceptMail: Boolean = false,
    val acceptMailBrands: Boolean = false,
    val acceptShare: Boolean = false,
    val acceptHealth: Boolean = false,
    val avatar: String,
    val stravaLinked: Boolean? = null
)
