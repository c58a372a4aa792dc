/*
 * Deletes the signed-in account and reports the outcome through three LiveData fields.
 * deleteAccount launches a coroutine in viewModelScope, looks up the user repository in
 * ServiceLocator, builds DeleteAccountInteract around it and runs it with the optional password.
 * Observers read data or error, then result.
 */
package com.dalrarel.common.ui.features.settings.security.delete_account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.user.DeleteAccountInteract
import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeleteAccountViewModel : ViewModel() {
	val data by lazy { MutableLiveData<User>() }
	val error by lazy { MutableLiveData<Exception>() }
	val result by lazy { MutableLiveData<DeleteAccountOperationResultEnum>() }
	fun deleteAccount(password: String? = null): Job {
		return viewModelScope.launch {
			val deleteAccountInteract = DeleteAccountInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo)
			// The callbacks set data and error with value, which needs the main thread. Result
			// uses postValue, so it is queued and arrives after data or error.
			deleteAccountInteract.execute(
				params = DeleteAccountInteract.Params(password),
				onSuccess = {
					data.value = it
					result.postValue(DeleteAccountOperationResultEnum.SUCCESS)
				},
				onError = {
					error.value = it
					result.postValue(DeleteAccountOperationResultEnum.ERROR)
				}
			)
		}
	}
}
