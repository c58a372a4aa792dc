/*
 * Runs an email change through ChangeEmailInteract in the view model's coroutine scope and
 * publishes the outcome on two LiveData fields: result gets SUCCESS, BAD_REQUEST or ERROR, and
 * error gets the failing exception, or null on success.
 */
package com.dalrarel.common.ui.features.settings.security.changeemail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.user.ChangeEmailInteract
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangeEmailViewModel : ViewModel() {
    val result: MutableLiveData<ChangeEmailOperationResultEnum> by lazy { MutableLiveData<ChangeEmailOperationResultEnum>() }
    val error: MutableLiveData<Exception> by lazy { MutableLiveData<Exception>() }

    /**
     * Returns the launched Job so a caller can cancel or join it; the interactor is fetched on
     * every call, with the repository looked up by the string form of IUserRepo's class.
     */
    fun changeEmail(email: String, password: String): Job = viewModelScope.launch {
        ChangeEmailInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString())).execute(ChangeEmailInteract.Params(email, password),
            { _ ->
                error.value = null
                // Error is cleared before result is set, so an observer reacting to SUCCESS finds
                // no exception left from an earlier failure.
                result.value = ChangeEmailOperationResultEnum.SUCCESS
            },
            { ex ->
                error.value = ex
                // A bad request from the backend is reported separately from other failures
                if (ex.cause is NetworkBadRequestException)
                    // The check looks at ex.cause, not ex itself, so only a wrapped
                    // NetworkBadRequestException gives BAD_REQUEST.
                    result.value = ChangeEmailOperationResultEnum.BAD_REQUEST
                else
                    result.value = ChangeEmailOperationResultEnum.ERROR
            }
        )
    }
}
