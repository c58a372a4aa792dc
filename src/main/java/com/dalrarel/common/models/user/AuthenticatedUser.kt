package com.dalrarel.common.models.user

/**
 * What signing in or refreshing the session gives: the user, the session, the user's preferences
 * and the profiles the user holds.
 */
data class AuthenticatedUser(
    val user: User,
    val session: UserSession,
    val preferences: UserPreference,
    val profiles: List<Profile> = emptyList()
)
