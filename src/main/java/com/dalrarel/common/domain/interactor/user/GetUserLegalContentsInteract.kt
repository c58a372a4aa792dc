/*
 * Fetches the list of legal contents from the user repository, either returning it directly from a
 * suspend call or handing it to callbacks.
 */
package com.dalrarel.common.domain.interactor.user

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.persistence.api.user.IUserRepo
import kotlin.jvm.JvmStatic

class GetUserLegalContentsInteract private constructor(private val userRepo: IUserRepo) {

    suspend fun execute(): List<LegalContent> {
        return userRepo.getLegalContents()
    }

    /**
     * onSuccess gets the list unchanged; an Exception from the repository or from onSuccess is
     * printed and then sent to onError.
     */
    suspend fun execute(onSuccess: (legals: List<LegalContent>) -> Unit, onError: (Exception) -> Unit) {
        try {
            val legals = execute()
            onSuccess.invoke(legals)
        } catch (e: Exception) {
            e.printStackTrace()
            onError.invoke(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo): GetUserLegalContentsInteract {
            return GetUserLegalContentsInteract(userRepo)
        }
    }
}
