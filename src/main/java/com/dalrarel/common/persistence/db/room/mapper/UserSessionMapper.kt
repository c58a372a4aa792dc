/*
 * Turns a stored session row into the UserSession model, moving userPublicId to publicId and
 * copying the other fields.
 */
package com.dalrarel.common.persistence.db.room.mapper

import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.db.room.entity.UserSessionRoom

/**
 * A non-null gender must exactly match a UserGenderEnum constant name, or valueOf throws
 * IllegalArgumentException. A null gender stays null.
 */
fun UserSessionRoom.toModel() =
    UserSession(
        publicId = this.userPublicId,
        userId = this.userId,
        token = this.token,
        language = this.language,
        gender  = this.gender?.let { UserGenderEnum.valueOf(it) },
        weight  = this.weight,
        birthdate  = this.birthdate,
        acceptHealth  = this.acceptHealth,
    );
