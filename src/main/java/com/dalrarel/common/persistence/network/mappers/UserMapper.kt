/*
 * Extension functions that turn user response DTOs into domain models. toAuthenticatedUser splits
 * one authenticated-user answer into the user, its session, its preferences and its profiles, and
 * it reuses toProfile for each profile.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.user.AuthenticatedUser
import com.dalrarel.common.models.user.Profile
import com.dalrarel.common.models.user.User
import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.network.models.response.AuthenticatedUserDTO
import com.dalrarel.common.persistence.network.models.response.UserDTO
import com.dalrarel.common.persistence.network.models.response.UserProfileDTO

/**
 * Gender is read with valueOf, so a name UserGenderEnum does not hold fails the mapping; null
 * stays null.
 */
fun UserDTO.toUser(): User =
    User(
        id = id,
        publicId = publicId,
        firstName = firstName,
        surname = surname,
        birthdate = birthdate,
        height = height,
        weight = weight,
        email = email,
        userLanguage = userLanguage,
        countryCode = countryCode,
        countryName = countryName,
        phonePrefix = phonePrefix,
        phoneNumber = phoneNumber,
        gender = gender?.let { UserGenderEnum.valueOf(it) },
        acceptMail = acceptMail,
        acceptMailBrands = acceptMailBrands,
        acceptShare = acceptShare,
        acceptHealth = acceptHealth,
        avatar = avatar,
        stravaLinked = stravaLinked
    )

/**
 * Copies the four profile fields unchanged; toAuthenticatedUser calls it once per profile.
 */
fun UserProfileDTO.toProfile(): Profile =
    Profile(id = id, alias = alias, description = description, name = name)

/**
 * The session is built from the same answer: its token, the user's ids, language, gender, weight,
 * birthdate and health consent.
 */
fun AuthenticatedUserDTO.toAuthenticatedUser(): AuthenticatedUser {
    // Parsed once and shared by the user and the session, so both hold the same value; with gender
    // null, both get null. An unknown name throws before either is built.
    val gender = gender?.let { UserGenderEnum.valueOf(it) }
    // stravaLinked is not passed to this User, so the constructor's default applies, whereas
    // toUser copies it from the DTO. Profiles are mapped in their list order.
    return AuthenticatedUser(
        user = User(
            id = id,
            publicId = publicId,
            firstName = firstName,
            surname = surname,
            birthdate = birthdate,
            height = height,
            weight = weight,
            email = email,
            userLanguage = userLanguage,
            countryCode = countryCode,
            countryName = countryName,
            phonePrefix = phonePrefix,
            phoneNumber = phoneNumber,
            gender = gender,
            acceptMail = acceptMail,
            acceptMailBrands = acceptMailBrands,
            acceptShare = acceptShare,
            acceptHealth = acceptHealth,
            avatar = avatar
        ),
        session = UserSession(
            publicId = publicId,
            userId = id,
            token = token,
            language = userLanguage,
            gender = gender,
            weight = weight,
            birthdate = birthdate,
            acceptHealth = acceptHealth
        ),
        preferences = preferences.toUserPreference(),
        profiles = profileProfiles.map { it.toProfile() }
    )
}
