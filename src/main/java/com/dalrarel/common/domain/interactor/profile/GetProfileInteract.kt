/*
 * Loads the signed-in user's details in two steps: the session is read first, and its publicId
 * selects whose details the repository fetches.
 */
package com.dalrarel.common.domain.interactor.profile

import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo

class GetProfileInteract private constructor(private val userRepo: IUserRepo) {

    suspend fun execute() = userRepo.run {
        val userSession = getSession()
        userRepo.getDetails(userSession.publicId)
    }

    /**
     * Wraps the plain execute, so a failure in either the session read or the details lookup
     * reaches onError.
     */
    suspend fun execute(onSuccess: (User) -> Unit, onError: (Exception) -> Unit) {
        try {
            val result: User = execute()
            onSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo) = GetProfileInteract(userRepo)
    }
}
