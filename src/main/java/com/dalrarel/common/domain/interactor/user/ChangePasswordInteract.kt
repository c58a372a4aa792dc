/*
 * Asks the user repository to change the password and reports the resulting user or the failure
 * through callbacks. Exceptions never leave execute; they are printed and handed to onError.
 */
package com.dalrarel.common.domain.interactor.user

import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo

class ChangePasswordInteract private constructor(
  private val userRepo: IUserRepo
) {

  /* Public Methods ***************************************************************************** */
  suspend fun execute(
    params: Params,
    onSuccess: (token: User) -> Unit,
    onError: (Exception) -> Unit
  ) {
    try {
      // All three values go to the repository unchanged; this class does not compare password with
      // repeatPassword itself.
      onSuccess(userRepo.updatePassword(params.oldPassword, params.password, params.repeatPassword))
    } catch (e: Exception) {
      e.printStackTrace()
      onError(e)
    }
  }

  /* Static Methods ***************************************************************************** */
  companion object {
    @JvmStatic
    fun getInstance(
      userRepo: IUserRepo
    ) = ChangePasswordInteract(
      userRepo
    )
  }

  data class Params(
    val oldPassword: String,
    val password: String,
    val repeatPassword: String
  )
}
