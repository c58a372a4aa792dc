/*
 * Connects user-account operations to the remote API. Each method builds a request object from its
 * arguments and calls the matching IUserService endpoint inside wrapNetworkCall, which comes from
 * AbstractNetworkRepository. It then maps the response's data field to a domain model with toUser,
 * toAuthenticatedUser or LegalContentMapper. The methods are independent and need no call order.
 * The only state they share is the injected service.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.models.user.AuthenticatedUser
import com.dalrarel.common.models.user.User
import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.common.persistence.network.mappers.LegalContentMapper
import com.dalrarel.common.persistence.network.mappers.toAuthenticatedUser
import com.dalrarel.common.persistence.network.mappers.toUser
import com.dalrarel.common.persistence.network.models.request.DeleteAccountDTO
import com.dalrarel.common.persistence.network.models.request.ResetPasswordDTO
import com.dalrarel.common.persistence.network.models.request.SendEmailActivateDTO
import com.dalrarel.common.persistence.network.models.request.UpdateEmailDTO
import com.dalrarel.common.persistence.network.models.request.UpdatePasswordDTO
import com.dalrarel.common.persistence.network.models.request.UpdateUserDTO
import com.dalrarel.common.persistence.network.models.request.UserLoginDTO
import com.dalrarel.common.persistence.network.models.request.UserRefreshTokenDTO
import com.dalrarel.common.persistence.network.models.request.UserRegistrationDTO
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.IUserNetwork
import com.dalrarel.common.persistence.network.service.IUserService
import com.squareup.moshi.Moshi

import java.io.File
import java.util.Date

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The Moshi instance is not kept as a field here; it is only handed to AbstractNetworkRepository's
 * constructor.
 */
class UserNetworkImpl(
    private val userService: IUserService,
    moshi: Moshi
) : AbstractNetworkRepository(moshi), IUserNetwork {

    override suspend fun getLegalContents(): List<LegalContent> =
        wrapNetworkCall {
            // The legal contents come back as a list and are mapped in one call through
            // LegalContentMapper.dtoToModel, not through an extension function like the user
            // mappers.
            val legalsDTO = userService.legalContents().data
            LegalContentMapper.dtoToModel(legalsDTO)
        }

    override suspend fun create(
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
    ): User =
        wrapNetworkCall {
            // Gender is sent as the enum constant's name string, or null when no gender is given.
            // The acceptMail argument is sent under the DTO field acceptEmail, so the two names
            // differ on purpose at this boundary.
            val userDTO = userService.register(
                UserRegistrationDTO(
                    firstName = firstName,
                    surName = surName,
                    email = email,
                    password = password,
                    repeatPassword = repeatPassword,
                    birthday = birthday,
                    weight = weight,
                    height = height,
                    gender = gender?.name,
                    phonePrefix = phonePrefix,
                    phoneNumber = phoneNumber,
                    userLanguage = userLanguage,
                    countryCode = countryCode,
                    acceptConditions = acceptConditions,
                    acceptShare = acceptShare,
                    acceptMailBrands = acceptMailBrands,
                    acceptEmail = acceptMail
                )
            ).data
            userDTO.toUser()
        }

    override suspend fun getSelf(): User =
        wrapNetworkCall {
            val userDTO = userService.me().data
            userDTO.toUser()
        }

    override suspend fun updatePasswordForSelf(
        oldPassword: String,
        password: String,
        repeatPassword: String
    ): User = wrapNetworkCall {
        // All three values are forwarded unchanged. The method does no local comparison of
        // password against repeatPassword and no check of oldPassword.
        val userDTO = userService.password(
            UpdatePasswordDTO(
                oldPassword = oldPassword,
                password = password,
                repeatPassword = repeatPassword
            )
        ).data
        userDTO.toUser()
    }

    override suspend fun updateEmailForSelf(password: String, email: String): User =
        wrapNetworkCall {
            val userDTO = userService.email(UpdateEmailDTO(
                password = password,
                email = email
            )).data
            userDTO.toUser()
        }

    /**
     * A null password is passed straight into DeleteAccountDTO. The returned user is whatever the
     * endpoint sends back after deletion.
     */
    override suspend fun deleteSelf(password: String?): User = wrapNetworkCall {
        val userDTO = userService.deleteMe(DeleteAccountDTO(
            password = password
        )).data
        userDTO.toUser()
    }

    /**
     * This calls the same deleteAvatar endpoint as deleteAvatar further down, so the two methods
     * send identical requests and map the result the same way.
     */
    override suspend fun updateAvatarByDefault(): User = wrapNetworkCall {
        val user = userService.deleteAvatar().data
        user.toUser()
    }

    override suspend fun updateAvatar(fileUri: String, mimeType: String?): User =
        wrapNetworkCall {
            // File(String) treats fileUri as a filesystem path. A string with a URI scheme in
            // front would not point at the file on disk.
            val file = File(fileUri)
            // The image is sent under the form field "photo" with the file's own name. When
            // mimeType is null, the let yields null and the body is created with no media type.
            val filePart: MultipartBody.Part = MultipartBody.Part.createFormData(
                "photo", file.name, RequestBody.create(mimeType?.let { MediaType.parse(it) }, file)
            )
            val user = userService.avatar(
                filePart
            ).data
            user.toUser()
        }

    override suspend fun getAuthorizationToken(
        email: String,
        password: String,
        contentIds: List<String>?
    ): AuthenticatedUser =
        wrapNetworkCall {
            // Email, password and the optional contentIds go into UserLoginDTO by position, so
            // their order must match that constructor.
            val authenticatedUserDTO =
                userService.login(UserLoginDTO(email, password, contentIds)).data
            authenticatedUserDTO.toAuthenticatedUser()
        }

    override suspend fun refreshAuthorizationToken(contentIds: List<String>?): AuthenticatedUser =
        wrapNetworkCall {
            // Only contentIds go into the refresh request body; this method adds no token or
            // credential of its own.
            val authenticatedUserDTO =
                userService.refresh(UserRefreshTokenDTO(contentIds)).data
            authenticatedUserDTO.toAuthenticatedUser()
        }

    override suspend fun update(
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
    ): User =
        wrapNetworkCall {
            // The birthday argument maps to the DTO field birthdate. Weight and height are
            // converted to strings, so 72.5f is sent as "72.5" and a null value stays null. Every
            // field is nullable and passed through as given.
            val user = userService.updateSelfUser(
                UpdateUserDTO(
                    firstName = firstName,
                    surName = surName,
                    gender = gender,
                    birthdate = birthday,
                    phonePrefix = phonePrefix,
                    phoneNumber = phoneNumber,
                    countryCode = countryCode,
                    userLanguage = userLanguage,
                    weight = weight?.toString(),
                    height = height?.toString(),
                    acceptMailBrands = acceptMailBrands,
                    acceptMail = acceptMail,
                    acceptHealth = acceptHealth,
                    acceptShare = acceptShare
                )
            ).data
            user.toUser()
        }

    override suspend fun deleteAvatar(): User =
        wrapNetworkCall {
            val user = userService.deleteAvatar().data
            user.toUser()
        }

    override suspend fun closeSession(): User =
        wrapNetworkCall {
            val userDTO = userService.logout().data
            userDTO.toUser()
        }

    override suspend fun resetPassword(email: String): Boolean = wrapNetworkCall {
        // The response of resetPassword is ignored. The Boolean result only reports that the call
        // returned.
        userService.resetPassword(
            ResetPasswordDTO(
                email = email
            )
        )
        // No path in this body yields false; any failure has to come through wrapNetworkCall's
        // handling.
        true
    }

    override suspend fun sendEmailActivate(email: String): Boolean = wrapNetworkCall {
        // Like resetPassword, the response is discarded, and success is signalled only by reaching
        // the literal true.
        userService.sendEmailActivate(
            SendEmailActivateDTO(
                email = email
            )
        )
        true
    }

    override suspend fun validatePasswordFormat(password: String): Boolean =
        wrapNetworkCall {
            // The candidate password is sent as a multipart form field named "password" rather
            // than as a JSON DTO. Any outcome other than returning normally must come through
            // wrapNetworkCall.
            userService.validatePassword(
                MultipartBody.Part.createFormData("password", password)
            )
            true
        }

    override suspend fun unlinkStravaAccountFromCurrentUser(): User =
        wrapNetworkCall {
            // No argument is needed; the endpoint acts on the user the service call is made for,
            // and the updated user is mapped back.
            val user = userService.unlinkStravaAccountFromCurrentUser().data
            user.toUser()
        }

    override suspend fun linkStravaAccountForCurrentUser(authCode: String): User =
        wrapNetworkCall {
            // The authCode string is passed straight to the service without checks, and the
            // updated user is mapped with toUser.
            val user = userService.linkStravaAccountForCurrentUser(authCode).data
            user.toUser()
        }
}
