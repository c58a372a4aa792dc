/*
 * Asks the repository to send an activation email to the given address, reporting the outcome only
 * through callbacks.
 */
package com.dalrarel.common.domain.interactor.user

import com.dalrarel.common.persistence.api.user.IUserRepo
import kotlin.jvm.JvmStatic

class SendEmailActiveInteract private constructor(private val userRepo: IUserRepo) {

    data class Params(val email: String)

    suspend fun execute(params: Params, onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        try {
            userRepo.sendEmailActivate(email = params.email)
            // Reached only when sendEmailActivate returns without throwing; any Exception is
            // printed and passed to onError instead.
            onSuccess.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            onError.invoke(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo): SendEmailActiveInteract {
            return SendEmailActiveInteract(userRepo)
        }
    }
}
