/*
 * Checks a password's format through the user repository and reports the result through callbacks
 * instead of throwing, so callers never see an exception.
 */
package com.dalrarel.common.domain.interactor.user

import com.dalrarel.common.persistence.api.user.IUserRepo

class ValidatePasswInteract private constructor(
    private val userRepo: IUserRepo
) {

    suspend fun execute(
        params: Params,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            // Any exception from the format check counts as a failure: onError gets it and
            // onSuccess is skipped.
            userRepo.validatePasswordFormat(params.password)
        } catch (e: Exception) {
            e.printStackTrace()
            return onError(e)
        }
        // onSuccess is wrapped too, so an exception thrown inside it also goes to onError after
        // success was reported.
        try {
            return onSuccess.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            return onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo): ValidatePasswInteract {
            return ValidatePasswInteract(userRepo)
        }
    }

    data class Params(val password: String)
}
