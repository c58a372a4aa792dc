/*
 * Asks the user repository to reset the password for an email and reports the outcome through
 * callbacks; there is no variant that returns a value.
 */
package com.dalrarel.common.domain.interactor.profile

import com.dalrarel.common.persistence.api.user.IUserRepo

class ResetPasswordInteract private constructor(private val userRepo: IUserRepo) {

    data class Params(val email: String)

    /**
     * onSuccess carries no value, because only whether the reset request finished matters.
     */
    suspend fun execute(params: Params, onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        try {
            userRepo.resetPassword(params.email)
            onSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo) = ResetPasswordInteract(userRepo)
    }
}
