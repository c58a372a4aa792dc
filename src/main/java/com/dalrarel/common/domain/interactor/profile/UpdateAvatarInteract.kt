/*
 * Replaces the user's avatar with the file at a URI and its mime type through the repository, and
 * returns the updated user directly or through callbacks.
 */
package com.dalrarel.common.domain.interactor.profile

import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo

class UpdateAvatarInteract private constructor(private val userRepo: IUserRepo) {

    /**
     * Both values go to the repository unchanged; no format check happens here.
     */
    data class Params(val fileUri: String, val mimeType: String)

    suspend fun execute(params: Params) = userRepo.updateAvatar(params.fileUri, params.mimeType)

    /**
     * Failures are printed and passed to onError instead of propagating to the caller.
     */
    suspend fun execute(params: Params, onSuccess: (User) -> Unit, onError: (Exception) -> Unit) {
        try {
            val result = userRepo.updateAvatar(params.fileUri, params.mimeType)
            onSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo) = UpdateAvatarInteract(userRepo)
    }
}
