/*
 * Asks the user repository to change the email, given the current password, and reports the
 * updated user or the failure through callbacks instead of throwing.
 */
package com.dalrarel.common.domain.interactor.user

import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo

class ChangeEmailInteract private constructor(
  private val userRepo: IUserRepo
) {

  /* Public Methods ***************************************************************************** */
  suspend fun execute(
    params: Params,
    onSuccess: (user: User) -> Unit,
    onError: (Exception) -> Unit
  ) {
    try {
      // Note the argument order: password first, then email.
      onSuccess(userRepo.updateEmail(params.password, params.email))
    } catch (e: Exception) {
      // Every Exception, including one thrown by onSuccess, is printed and passed to onError.
      e.printStackTrace()
      onError(e)
    }
  }

  /* Static Methods ***************************************************************************** */
  companion object {
    @JvmStatic
    fun getInstance(
      userRepo: IUserRepo
    ) = ChangeEmailInteract(
      userRepo
    )
  }

  data class Params(
    val email: String,
    val password: String
  )
}
