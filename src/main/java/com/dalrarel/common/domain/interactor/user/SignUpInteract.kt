/*
 * Registers a user by passing the email, both passwords and the consent flags to the repository's
 * create call, then delivers the new User to onSuccess or any Exception to onError.
 */
package com.dalrarel.common.domain.interactor.user

import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo
import kotlin.jvm.JvmStatic

class SignUpInteract private constructor(private val userRepo: IUserRepo) {

    /**
     * All consent flags default to false, and repeatPassword is not compared with password here;
     * both go to the repository as given.
     */
    data class Params(
        val email: String,
        val password: String,
        val repeatPassword: String,
        val acceptConditions: Boolean = false,
        val acceptShare: Boolean = false,
        val acceptEmail: Boolean = false,
        val acceptMailBrands: Boolean = false
    )

    suspend fun execute(params: Params, onSuccess: (user: User) -> Unit, onError: (Exception) -> Unit) {
        try {
            // The acceptEmail field is passed as the repository's acceptMail argument; named
            // arguments keep each flag matched despite the differing order.
            val user = userRepo.create(
                email = params.email,
                password = params.password,
                repeatPassword = params.repeatPassword,
                acceptConditions = params.acceptConditions,
                acceptMail = params.acceptEmail,
                acceptMailBrands = params.acceptMailBrands,
                acceptShare = params.acceptShare
            )
            onSuccess.invoke(user)
        } catch (e: Exception) {
            e.printStackTrace()
            onError.invoke(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo): SignUpInteract {
            return SignUpInteract(userRepo)
        }
    }
}
