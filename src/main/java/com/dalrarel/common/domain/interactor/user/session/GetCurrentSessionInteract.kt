/*
 * Loads the stored session from the user repo, passes its token to UserSessionAwareImpl, then
 * reads the preferences stored under the session's public id. The callback form wraps the same
 * call.
 */
package com.dalrarel.common.domain.interactor.user.session

import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo

/**
 * The constructor is private, and getInstance builds a new object on every call rather than
 * caching one.
 */
class GetCurrentSessionInteract private constructor(private val userRepo: IUserRepo, private val preferencesRepo: IPreferencesRepo) {

    companion object {

        @JvmStatic
        fun getInstance(userRepo: IUserRepo,preferenceRepo: IPreferencesRepo): GetCurrentSessionInteract {
            return GetCurrentSessionInteract(userRepo, preferenceRepo)
        }

    }


    suspend fun execute() : Pair<UserSession, UserPreference> {
        val session = userRepo.getSession()
        UserSessionAwareImpl.setSessionToken(session.token)
        return Pair(session, preferencesRepo.get(session.publicId))
    }

    suspend fun execute(
        onSuccess: (UserSession, UserPreference) -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            // onSuccess runs only when the session and the preferences both load. A throw from
            // onSuccess itself also lands in the catch and is passed to onError.
            val (session, preferences) = execute()
            onSuccess.invoke(session, preferences)
        } catch (e: Exception) {
            e.printStackTrace()
            onError.invoke(e)
        }
    }
}
