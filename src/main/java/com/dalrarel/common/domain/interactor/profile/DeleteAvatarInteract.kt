/*
 * Removes the user's avatar through the repository and returns the updated user, either directly
 * or through success and error callbacks; getInstance is the only way to build one.
 */
package com.dalrarel.common.domain.interactor.profile

import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo

class DeleteAvatarInteract private constructor(private val userRepo: IUserRepo) {

    suspend fun execute() = userRepo.deleteAvatar()

    /**
     * Any failure is printed and handed to onError, so onSuccess runs only after the repository
     * returns a user.
     */
    suspend fun execute(onSuccess: (User) -> Unit, onError: (Exception) -> Unit) {
        try {
            val result = userRepo.deleteAvatar()
            onSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo) = DeleteAvatarInteract(userRepo)
    }
}
