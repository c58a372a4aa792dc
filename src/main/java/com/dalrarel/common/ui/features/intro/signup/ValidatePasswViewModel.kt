/*
 * Checks a password's format through the validation interactor. It publishes a success flag and
 * message via result, and any raw exception via error. The repository is looked up from the
 * service locator on each call. Callbacks use postValue, so they may run off the main thread.
 */
package com.dalrarel.common.ui.features.intro.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.user.ValidatePasswInteract
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.launch

class ValidatePasswViewModel : ViewModel() {
    val result by lazy { MutableLiveData<ValidatePasswFormatResult>() }
    val error by lazy { MutableLiveData<Exception>() }

    fun validatePasswordFormat(password: String) = viewModelScope.launch {
        ValidatePasswInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString())).execute(
            params = ValidatePasswInteract.Params(password),
            onSuccess = {
                result.postValue(ValidatePasswFormatResult(true, ""))
            },
            onError = { ex ->
                error.postValue(ex)
                when(ex.cause){
                    is NetworkBadRequestException -> {
                        // The when branch has already matched this type, so the cast does not
                        // throw.
                        val exception: NetworkBadRequestException = ex.cause as NetworkBadRequestException
                        // Only the first field message is reported. With no field details, the
                        // wrapping exception's message, which may be null, is used. Causes other
                        // than a bad request post nothing to result, only to error.
                        if (exception.fields.isNotEmpty()) {
                            result.postValue(ValidatePasswFormatResult(false, exception.fields[0].msg))
                        } else {
                            result.postValue(ValidatePasswFormatResult(false, ex.message))
                        }
                    }
                }
            }
        )

    }

}
