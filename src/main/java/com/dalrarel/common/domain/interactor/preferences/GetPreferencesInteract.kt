/*
 * Reads the current session's user preference, keyed by the session's publicId, from the
 * preferences repository. One execute form returns the value; the other wraps it in success and
 * error callbacks.
 */
package com.dalrarel.common.domain.interactor.preferences

import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import kotlin.jvm.JvmStatic

class GetPreferencesInteract private constructor(private val userRepo: IUserRepo,
                                                 private val preferencesRepo: IPreferencesRepo) {

    companion object {

        @JvmStatic
        fun getInstance(userRepo: IUserRepo, preferencesRepo: IPreferencesRepo): GetPreferencesInteract {
            return GetPreferencesInteract(userRepo, preferencesRepo)
        }
    }

    data class Params(val lastVersion: Boolean = false)

    /**
     * With null params or lastVersion false, the get result is returned. With lastVersion true,
     * getLast is tried first and a null from it falls back to get, so Params(true) with no last
     * version still yields the get result.
     */
    suspend fun execute(params: Params? = null): UserPreference? {
        val session = userRepo.getSession()

        if (params != null) {
            val result = if (!params.lastVersion) preferencesRepo.get(session.publicId) else preferencesRepo.getLast(session.publicId)

            result?.let {
                return it
            }
        }

        return preferencesRepo.get(session.publicId)
    }

    /**
     * Exceptions from the session lookup, the repository or onSuccess itself are printed and
     * passed to onError instead of propagating.
     */
    suspend fun execute(params: Params? = null,
                        onSuccess: (UserPreference?) -> Unit,
                        onError: (e: Exception) -> Unit) {
        try {
            val result = execute(params)
            onSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }
}
