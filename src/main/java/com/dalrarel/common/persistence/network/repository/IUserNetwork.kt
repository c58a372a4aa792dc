/*
 * Repository contract for the user account: sign-up, profile read and update, password, email and
 * avatar changes, session tokens, session close, account deletion, password reset, activation
 * mail, password format check and Strava linking. Most calls return the resulting User. The two
 * token calls return AuthenticatedUser, the reset, mail and format calls return Boolean, and
 * getLegalContents returns a list.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.models.user.AuthenticatedUser
import com.dalrarel.common.models.user.User
import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.common.persistence.commons.exception.network.NetworkException
import java.util.Date

interface IUserNetwork {
    @Throws(NetworkException::class)
    suspend fun getLegalContents(): List<LegalContent>

    /**
     * Only email, password, repeatPassword and the four accept flags are non-null here. gender and
     * birthday are typed as UserGenderEnum and Date, unlike update, which takes both as strings.
     */
    @Throws(NetworkException::class)
    suspend fun create(
        firstName: String?,
        surName: String?,
        gender: UserGenderEnum?,
        email: String,
        password: String,
        repeatPassword: String,
        birthday: Date?,
        phonePrefix: String?,
        phoneNumber: String?,
        userLanguage: String?,
        countryCode: String?,
        weight: Float?,
        height: Float?,
        acceptConditions: Boolean,
        acceptMail: Boolean,
        acceptMailBrands: Boolean,
        acceptShare: Boolean
    ): User

    @Throws(NetworkException::class)
    suspend fun getSelf(): User

    @Throws(NetworkException::class)
    suspend fun updatePasswordForSelf(oldPassword: String, password: String, repeatPassword: String): User

    @Throws(NetworkException::class)
    suspend fun updateEmailForSelf(password: String, email: String): User

    @Throws(NetworkException::class)
    suspend fun deleteSelf(password: String?): User

    @Throws(NetworkException::class)
    suspend fun updateAvatarByDefault(): User

    @Throws(NetworkException::class)
    suspend fun updateAvatar(fileUri: String, mimeType: String?): User

    /**
     * getAuthorizationToken takes email and password, while refreshAuthorizationToken takes no
     * credentials; both accept an optional contentIds list.
     */
    @Throws(NetworkException::class)
    suspend fun getAuthorizationToken(email: String, password: String, contentIds: List<String>?): AuthenticatedUser

    @Throws(NetworkException::class)
    suspend fun refreshAuthorizationToken(contentIds: List<String>?): AuthenticatedUser

    /**
     * Every parameter here is nullable, including the accept flags, and acceptHealth exists only
     * here, not in create.
     */
    @Throws(NetworkException::class)
    suspend fun update(
        firstName: String?,
        surName: String?,
        gender: String?,
        birthday: String?,
        phonePrefix: String?,
        phoneNumber: String?,
        userLanguage: String?,
        countryCode: String?,
        weight: Float?,
        height: Float?,
        acceptMail: Boolean?,
        acceptMailBrands: Boolean?,
        acceptShare: Boolean?,
        acceptHealth: Boolean?
    ): User

    @Throws(NetworkException::class)
    suspend fun deleteAvatar(): User

    @Throws(NetworkException::class)
    suspend fun closeSession(): User

    @Throws(NetworkException::class)
    suspend fun resetPassword(email: String): Boolean

    @Throws(NetworkException::class)
    suspend fun sendEmailActivate(email: String): Boolean

    @Throws(NetworkException::class)
    suspend fun validatePasswordFormat(password: String): Boolean

    @Throws(NetworkException::class)
    suspend fun unlinkStravaAccountFromCurrentUser(): User

    @Throws(NetworkException::class)
    suspend fun linkStravaAccountForCurrentUser(authCode: String): User
}
