/*
 * Runs a password change inside the view model's coroutine scope and publishes the outcome through
 * two LiveData fields that observers read together. changePassword gets the user repository from
 * ServiceLocator, keyed by the class's string form. It passes the three password strings to
 * ChangePasswordInteract and maps its callbacks: success clears error and posts SUCCESS, while
 * failure stores the exception and posts BAD_REQUEST or ERROR depending on that exception's cause.
 */
package com.dalrarel.common.ui.features.settings.security.changepassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.user.ChangePasswordInteract
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangePasswordViewModel : ViewModel() {

    val result: MutableLiveData<ChangePasswordOperationResultEnum> by lazy {
        MutableLiveData<ChangePasswordOperationResultEnum>()
    }

    /**
     * Both callbacks assign this before result, so an observer reacting to result reads the
     * exception for that same outcome; success resets it to null.
     */
    val error: MutableLiveData<Exception> by lazy {
        MutableLiveData<Exception>()
    }


    fun changePassword(
        password: String,
        oldPassword: String,
        repeatPassword: String
    ): Job = viewModelScope.launch {
        ChangePasswordInteract
            .getInstance(
                ServiceLocator[IUserRepo::class.toString()] as IUserRepo
            ).execute(
                params  = ChangePasswordInteract.Params(
                    oldPassword = oldPassword,
                    password = password,
                    repeatPassword = repeatPassword
                ),
                onSuccess = {
                    error.value = null
                    result.value = ChangePasswordOperationResultEnum.SUCCESS
                },
                onError = {
                    error.value = it
                    if (it.cause is NetworkBadRequestException) {
                        // Only the wrapped cause is checked, so a NetworkBadRequestException
                        // thrown directly, rather than as the cause, would land in ERROR.
                        result.value = ChangePasswordOperationResultEnum.BAD_REQUEST

                    } else {
                        result.value = ChangePasswordOperationResultEnum.ERROR
                    }
                }
            )
    }


}
