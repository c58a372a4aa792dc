package com.dalrarel.common.models.user

/**
 * Gender of the user; stored and sent by name.
 */
enum class UserGenderEnum {
    MALE,
    FEMALE,
    OTHER
}
