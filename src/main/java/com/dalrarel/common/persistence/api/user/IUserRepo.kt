/*
 * Declares the suspending user-account operations: sign-in and registration, profile, avatar,
 * email and password changes, session and legal-content lookups, and linking or unlinking a Strava
 * account. Every method is suspend, so callers must run inside a coroutine. The default argument
 * values declared here are the ones every implementation uses, because Kotlin overrides inherit
 * defaults and cannot redeclare them.
 */
package com.dalrarel.common.persistence.api.user

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.models.user.AuthenticatedUser
import com.dalrarel.common.models.user.UpdateUserProfile
import com.dalrarel.common.models.user.User
import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.common.models.user.UserSession
import java.util.Date

interface IUserRepo {
    /**
     * contentIds defaults to null here, whereas refreshSession defaults the same parameter to an
     * empty list.
     */
    suspend fun authenticate(email: String, password: String, contentIds: List<String>? = null): AuthenticatedUser

    /**
     * Only email, password and repeatPassword must be given, and every acceptance flag is false
     * unless the caller passes true.
     */
    suspend fun create(
        firstName: String? = null,
        surName: String? = null,
        gender: UserGenderEnum? = null,
        email: String,
        password: String,
        repeatPassword: String,
        birthday: Date? = null,
        phonePrefix: String? = null,
        phoneNumber: String? = null,
        userLanguage: String? = null,
        countryCode: String? = null,
        weight: Float? = null,
        height: Float? = null,
        acceptConditions: Boolean = false,
        acceptMail: Boolean = false,
        acceptMailBrands: Boolean = false,
        acceptShare: Boolean = false
    ): User

    /**
     * password may be omitted, in which case null is passed.
     */
    suspend fun delete(password: String? = null): User

    suspend fun deleteAllLocally()

    suspend fun deleteAvatar(): User

    suspend fun update(updateUser: UpdateUserProfile): User

    suspend fun getDetails(publicId: String): User

    suspend fun refreshSession(contentIds: List<String> = ArrayList()): AuthenticatedUser

    suspend fun updateAvatar(fileUri: String, mimeType: String): User

    suspend fun updateAvatarByDefault(): User

    suspend fun updateEmail(password: String, email: String): User

    suspend fun updatePassword(oldPassword: String, password: String, repeatPassword: String): User

    suspend fun validatePasswordFormat(password: String): Boolean

    suspend fun getSession(): UserSession

    suspend fun sendEmailActivate(email: String): Boolean

    suspend fun resetPassword(email: String): Boolean

    suspend fun getLegalContents(): List<LegalContent>

    suspend fun linkStravaAccountForCurrentUser(authCode: String): User

    suspend fun unlinkStravaAccountFromCurrentUser(): User
}
