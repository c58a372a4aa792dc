/*
 * Runs the sign-up interactor in a coroutine owned by the view model and reports the outcome
 * through observable LiveData fields. createAccount looks up the user repository from the service
 * locator and passes every form value to the interactor. Its callbacks post the saved user, any
 * exception and a result code. updateSignUpRequestData separately stores the current form values
 * for observers.
 */
package com.dalrarel.common.ui.features.intro.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.user.SignUpInteract
import com.dalrarel.common.models.language.Language
import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.launch

class SignUpViewModel : ViewModel(){
    /**
     * Each field is built lazily on first access, so observers and callbacks share one instance.
     */
    val result by lazy { MutableLiveData<SignUpOperationResult>() }
    val error by lazy { MutableLiveData<Exception>() }
    val user by lazy { MutableLiveData<User>() }
    val language by lazy { MutableLiveData<Language>() }
    val signUpDataRequest by lazy { MutableLiveData<SignUpRequestData>() }

    /**
     * Each call launches a coroutine in viewModelScope, which is cancelled when the view model is
     * cleared. The consent flags default to false.
     */
    fun createAccount(email: String, password: String, repeatPassword:String, acceptConditions: Boolean = false, acceptShare: Boolean = false, acceptEmail: Boolean = false, acceptMailBrands: Boolean = false) = viewModelScope.launch {

        SignUpInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString())).execute(
            SignUpInteract.Params(email, password, repeatPassword, acceptConditions, acceptShare, acceptEmail, acceptMailBrands),
            onSuccess = { userSaved ->
                user.postValue(userSaved)
                result.postValue(SignUpOperationResult.SAVE_SUCCESS)
            },
            onError = { ex ->
                error.postValue(ex)
                when(ex.cause){
                    is NetworkBadRequestException -> {
                        // A bad-request cause maps to VALIDATION_ERROR. Any other cause, including
                        // a null one, maps to SAVE_ERROR. In both cases the exception is posted to
                        // error first.
                        result.postValue(SignUpOperationResult.VALIDATION_ERROR)
                    }else ->
                        result.postValue(SignUpOperationResult.SAVE_ERROR)
                }
            }
        )
    }

    fun updateSignUpRequestData(data: SignUpRequestData){
        // This uses value rather than postValue, so it must be called on the main thread.
        signUpDataRequest.value = data
    }

}
