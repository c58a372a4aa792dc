/*
 * Runs the password-reset use case in viewModelScope and publishes its outcome through two
 * LiveData fields that the fragment reads together. On failure error is set before result, so an
 * observer of result can read the matching exception. On success error is cleared first.
 */
package com.dalrarel.common.ui.features.intro.remember

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.profile.ResetPasswordInteract
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.launch

class RememberPasswordViewModel : ViewModel() {

  val result: MutableLiveData<ResetPasswordOperationResultEnum> by lazy {
    MutableLiveData<ResetPasswordOperationResultEnum>()
  }
  val error: MutableLiveData<Exception> by lazy { MutableLiveData<Exception>() }

  fun resetPassword(email: String) = viewModelScope.launch {
    val useCase =
      ResetPasswordInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo)
    useCase.execute(params = ResetPasswordInteract.Params(
      email = email
    ),
      onSuccess = {
        error.value = null
        result.value =
          ResetPasswordOperationResultEnum.SUCCESS
      },
      onError = {
        error.value = it
        when (it.cause) {
          is NetworkBadRequestException -> result.value =
            ResetPasswordOperationResultEnum.BAD_REQUEST
          else -> result.value = ResetPasswordOperationResultEnum.ERROR
        }
      })
  }



}
