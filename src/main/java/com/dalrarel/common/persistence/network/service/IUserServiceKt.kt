/*
 * Relative endpoint paths used by the Retrofit annotations in IUserService. They have no leading
 * slash, so each is resolved against the client's base URL. Some paths serve several calls, so
 * changing one constant moves every call that uses it.
 */
@file:JvmName("IUserServiceKt")

package com.dalrarel.common.persistence.network.service

/**
 * List of all services exposed by the [IUserService]
 *
 * @see [IUserService]
 */

const val USER_LOGIN_SERVICE = "users/login"
const val REFRESH_USER_TOKEN = "users/refresh"
const val LOGOUT_USER_SERVICE = "users/me/logout"
const val USER_REGISTRATION_SERVICE = "users/register"
const val VALIDATE_PASSWORD_SERVICE = "validate/password"
const val RESET_USER_PASSWORD_SERVICE = "users/reset"
const val SEND_EMAIL_ACTIVATE = "users/activate"
/**
 * Shared by profile read (GET), update (PATCH) and deletion (DELETE with a body).
 */
const val AUTHENTICATED_USER_PROFILE_SERVICE = "users/me"
const val AUTHENTICATED_USER_AVATAR_SERVICE = "users/me/avatar"
const val USER_LEGAL_CONTENTS = "users/me/contents"
const val UPDATE_EMAIL_OF_CURRENT_USER_SERVICE = "users/me/email"
const val UPDATE_PASSWORD_FOR_CURRENT_USER_SERVICE = "users/me/password"
const val STRAVA_OAUTH2_CALLBACK = "users/auth/strava/callback"
const val UNLINK_USER_FROM_STRAVA = "users/auth/strava"
