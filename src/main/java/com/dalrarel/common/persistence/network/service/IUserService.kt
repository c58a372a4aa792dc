package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.request.DeleteAccountDTO
import com.dalrarel.common.persistence.network.models.request.ResetPasswordDTO
import com.dalrarel.common.persistence.network.models.request.SendEmailActivateDTO
import com.dalrarel.common.persistence.network.models.request.UpdateEmailDTO
import com.dalrarel.common.persistence.network.models.request.UpdatePasswordDTO
import com.dalrarel.common.persistence.network.models.request.UpdateUserDTO
import com.dalrarel.common.persistence.network.models.request.UserLoginDTO
import com.dalrarel.common.persistence.network.models.request.UserRefreshTokenDTO
import com.dalrarel.common.persistence.network.models.request.UserRegistrationDTO
import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.AuthenticatedUserDTO
import com.dalrarel.common.persistence.network.models.response.ContentDTO
import com.dalrarel.common.persistence.network.models.response.UserDTO
import com.dalrarel.common.persistence.network.models.response.VoidDTO
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Service used to perform network request to manage the [User] data
 *
 */
interface IUserService {
    /**
     * Service used to log in a user
     *
     * @param userLoginDTO: the user credentials
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [UserLoginDTO]
     * @see[UserDTO]
     */
    @POST(USER_LOGIN_SERVICE)
    suspend fun login(@Body userLoginDTO: UserLoginDTO): APIResponse<AuthenticatedUserDTO>

    /**
     * Service used to refresh a user
     *
     * @param userRefreshToken: the user refresh token
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [UserRefreshTokenDTO]
     * @see[AuthenticatedUserDTO]
     */
    @POST(REFRESH_USER_TOKEN)
    suspend fun refresh(@Body userRefreshToken: UserRefreshTokenDTO): APIResponse<AuthenticatedUserDTO>

    /**
     * Service used to log out a user
     *
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see[UserDTO]
     */
    @DELETE(LOGOUT_USER_SERVICE)
    suspend fun logout(): APIResponse<UserDTO>

    /**
     * Service used to register a new [User]
     *
     * @param userRegistrationDTO: the payload required to register the user
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [UserRegistrationDTO]
     * @see[UserDTO]
     */
    @POST(USER_REGISTRATION_SERVICE)
    suspend fun register(@Body userRegistrationDTO: UserRegistrationDTO): APIResponse<UserDTO>

    /**
     * Service used to validate the user password
     *
     * @param password: the user password
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [MultipartBody.Part]
     * @see [VoidDTO]
     */
    @Multipart
    @POST(VALIDATE_PASSWORD_SERVICE)
    suspend fun validatePassword(@Part password: MultipartBody.Part): APIResponse<List<VoidDTO>>

    /**
     * Service used by user, to reset password
     *
     * @param resetPassword: the email to send at user to reset the password
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [ResetPasswordDTO]
     * @see [VoidDTO]
     */
    @POST(RESET_USER_PASSWORD_SERVICE)
    suspend fun resetPassword(@Body resetPassword: ResetPasswordDTO): APIResponse<VoidDTO>

    /**
     * Service used by user to send email to active the account
     *
     * @param sendEmailActivateDTO: the email where send the link
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [SendEmailActivateDTO]
     * @see [VoidDTO]
     */
    @POST(SEND_EMAIL_ACTIVATE)
    suspend fun sendEmailActivate(@Body sendEmailActivateDTO: SendEmailActivateDTO): APIResponse<VoidDTO>

    /**
     * Service used by authorization user
     *
     * @param updateUser: the [UpdateUserDTO] will update info
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [UpdateUserDTO]
     * @see [UserDTO]
     */
    @PATCH(AUTHENTICATED_USER_PROFILE_SERVICE)
    suspend fun updateSelfUser(@Body updateUser: UpdateUserDTO): APIResponse<UserDTO>

    /**
     * Service used to retrieve the authenticated user
     *
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see[UserDTO]
     */
    @GET(AUTHENTICATED_USER_PROFILE_SERVICE)
    suspend fun me(): APIResponse<UserDTO>

    /**
     * Service used to delete the current authenticated user
     *
     * @param deleteAccountDTO: the payload required to delete the authenticated user
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [UserDTO]
     */
    @HTTP(method = "DELETE", path = AUTHENTICATED_USER_PROFILE_SERVICE, hasBody = true)
    suspend fun deleteMe(@Body deleteAccountDTO: DeleteAccountDTO): APIResponse<UserDTO>

    /**
     * Service used to retrieve for authenticated user avatar
     *
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [ByteArray]
     */
    @GET(AUTHENTICATED_USER_AVATAR_SERVICE)
    suspend fun avatar(): ByteArray

    /**
     * Service used to replace for authenticated user avatar
     *
     * @param avatar: imageBytes as MultiPart body
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [MultipartBody.Part]
     * @see [UserDTO]
     */
    @Multipart
    @PUT(AUTHENTICATED_USER_AVATAR_SERVICE)
    suspend fun avatar(@Part avatar: MultipartBody.Part): APIResponse<UserDTO>

    /**
     * Service used to delete for authenticated user avatar
     *
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [UserDTO]
     */
    @DELETE(AUTHENTICATED_USER_AVATAR_SERVICE)
    suspend fun deleteAvatar(): APIResponse<UserDTO>

    /**
     * Service used to retrieve for authenticated user legal contents
     *
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [ContentDTO]
     */
    @GET(USER_LEGAL_CONTENTS)
    suspend fun legalContents(): APIResponse<List<ContentDTO>>

    /**
     * Service used to replace for authenticated user as email
     *
     * @param updateEmailDTO: the new user email
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [UpdateEmailDTO]
     * @see [UserDTO]
     */
    @POST(UPDATE_EMAIL_OF_CURRENT_USER_SERVICE)
    suspend fun email(@Body updateEmailDTO: UpdateEmailDTO): APIResponse<UserDTO>

    /**
     * Service used to replace for authenticated user as password
     *
     * @param updatePasswordDTO: the new user password
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see [UpdatePasswordDTO]
     * @see [UserDTO]
     */
    @PATCH(UPDATE_PASSWORD_FOR_CURRENT_USER_SERVICE)
    suspend fun password(@Body updatePasswordDTO: UpdatePasswordDTO): APIResponse<UserDTO>


    /**
     * Service used to retrieve the `UserDTO` with the
     * new link for provided Strava account on the callback invocation
     *
     * @param authCode: the authorization code provided by Strava API
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see 'UserDTO'
     */
    @GET(STRAVA_OAUTH2_CALLBACK)
    suspend fun linkStravaAccountForCurrentUser(@Query("code") authCode: String): APIResponse<UserDTO>

    /**
     * Service used to retrieve the `UserDTO` with the
     * new unlink for Strava account
     *
     * @return Suspendable call that is used by the caller to
     * request the execution of the network call in an asynchronous fashion
     *
     * @see 'UserDTO'
     */
    @DELETE(UNLINK_USER_FROM_STRAVA)
    suspend fun unlinkStravaAccountFromCurrentUser(): APIResponse<UserDTO>

}
