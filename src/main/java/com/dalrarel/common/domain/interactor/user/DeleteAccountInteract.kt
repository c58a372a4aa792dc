/*
 * Asks the repository to delete an account, forwarding the optional password, and returns the User
 * it gives back. The callback variant wraps that suspend call. Instances come only from
 * getInstance.
 */
package com.dalrarel.common.domain.interactor.user

import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo
import kotlin.jvm.JvmStatic

class DeleteAccountInteract private constructor(private val userRepo: IUserRepo) {

    data class Params(val password: String? = null)

    suspend fun execute(params: Params): User {
        return userRepo.delete(password = params.password)
    }

    /**
     * Any Exception, including one thrown by onSuccess itself, has its stack trace printed and is
     * then passed to onError, so nothing escapes this call.
     */
    suspend fun execute(params: Params, onSuccess: (User) -> Unit, onError: (Exception) -> Unit) {
        try {
            val user = execute(params)
            onSuccess.invoke(user)
        } catch (e: Exception) {
            e.printStackTrace()
            onError.invoke(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo): DeleteAccountInteract {
            return DeleteAccountInteract(userRepo)
        }
    }
}
