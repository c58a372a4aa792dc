/*
 * A view model for the sign-in screens that loads the stored session, refreshes it, creates a new
 * one from an email and password or an access token, and asks for the activation email to be
 * resent. Each public method launches a coroutine in viewModelScope, gets repositories from
 * ServiceLocator by the string form of their interface class, builds the interactor chain and runs
 * it with a success callback and a failure callback. On success the callbacks post session and
 * preferences before the result code. On failure they post the exception to error and turn its
 * cause into a SignInOperationResultEnum. The only shared state is the LiveData fields below.
 */
package com.dalrarel.common.ui.features.intro.signin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.domain.interactor.device.UpdateDeviceInteractor
import com.dalrarel.common.domain.interactor.languages.SyncLanguagesStringInteract
import com.dalrarel.common.domain.interactor.user.SendEmailActiveInteract
import com.dalrarel.common.domain.interactor.user.session.CreateSessionInteract
import com.dalrarel.common.domain.interactor.user.session.CreateSessionInteract.TypeSessionParams
import com.dalrarel.common.domain.interactor.user.session.GetCurrentSessionInteract
import com.dalrarel.common.domain.interactor.user.session.RefreshSessionInteract
import com.dalrarel.common.domain.interactor.user.session.SyncCurrentSessionLanguageInteract
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.api.device.IDeviceRepo
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.persistence.commons.exception.network.NetworkForbiddenException
import com.dalrarel.common.persistence.commons.exception.network.NetworkLegalException
import com.dalrarel.common.persistence.commons.exception.network.NetworkLoginAttemptsExceededException
import com.dalrarel.common.persistence.commons.exception.network.NetworkUnauthorizedException
import com.dalrarel.common.persistence.commons.exception.network.NetworkUnverifiedAccountException
import com.dalrarel.common.ui.features.intro.signup.SignInOperationResultEnum
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.launch

class SessionViewModel : ViewModel() {

    /**
     * Outcome channel that screens observe; each callback posts one value here, and it is posted
     * after the session, preferences or error value it goes with.
     */
    val result: MutableLiveData<SignInOperationResultEnum> by lazy { MutableLiveData<SignInOperationResultEnum>() }

    val session: MutableLiveData<UserSession> by lazy { MutableLiveData<UserSession>() }

    val preferences: MutableLiveData<UserPreference> by lazy { MutableLiveData<UserPreference>() }

    val error: MutableLiveData<Exception> by lazy { MutableLiveData<Exception>() }

    /**
     * Written only by sendEmailActive, which keeps the address the activation email was requested
     * for.
     */
    val email: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val password: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Builds GetCurrentSessionInteract from the user and preferences repositories and reports
     * whether a session exists.
     */
    fun tryLoadCurrentSession() = viewModelScope.launch {
        GetCurrentSessionInteract.getInstance(
            ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
            ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo)
            .execute({ session, preferences ->
                this@SessionViewModel.session.postValue(session)
                this@SessionViewModel.preferences.postValue(preferences)
                // Posted last so that an observer reacting to SESSION_AVAILABLE can read the
                // session and preferences that were posted before it.
                this@SessionViewModel.result.postValue(SignInOperationResultEnum.SESSION_AVAILABLE)
            }, {
                this@SessionViewModel.error.postValue(it)
                // Any failure, whatever its cause, ends as SESSION_NOT_AVAILABLE; the exception is
                // kept in error for the screen to inspect.
                this@SessionViewModel.result.postValue(SignInOperationResultEnum.SESSION_NOT_AVAILABLE)
            })
    }


    /**
     * With no argument, Params gets an empty list rather than null, whereas the createSession
     * overloads default contentIds to null.
     */
    fun refreshSession(contentsIds: List<String> = ArrayList()) = viewModelScope.launch {
        // The refresh chain nests a device update and a language sync, which itself wraps the
        // language string sync over LanguageResourcesManager, so every repository is looked up
        // again on each call.
        RefreshSessionInteract.getInstance(
            ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware,
            ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
            ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo,
            UpdateDeviceInteractor.getInstance(
                ServiceLocator.get(IDeviceRepo::class.toString()) as IDeviceRepo),
            SyncCurrentSessionLanguageInteract.getInstance(
                ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware,
                ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
                SyncLanguagesStringInteract.getInstance(
                    LanguageResourcesManager.getInstance(
                        ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo)
                )
            )
        ).execute(RefreshSessionInteract.Params(contentsIds),
            { _, session, preferences ->
                this@SessionViewModel.session.postValue(session)
                this@SessionViewModel.preferences.postValue(preferences)
                this@SessionViewModel.result.postValue(SignInOperationResultEnum.SESSION_REFRESH_SUCCESS)
            }, {
                this@SessionViewModel.error.postValue(it)
                // Only the wrapped cause is checked: a NetworkLegalException thrown directly
                // rather than as a cause falls through to SESSION_REFRESH_FAILED.
                if (it.cause is NetworkLegalException) {
                    this@SessionViewModel.result.postValue(SignInOperationResultEnum.LEGAL_CONTENT_PENDING_REVIEW)
                } else {
                    this@SessionViewModel.result.postValue(SignInOperationResultEnum.SESSION_REFRESH_FAILED)
                }
            })
    }

    /**
     * Both public overloads only choose the TypeSessionParams variant and pass it to the private
     * createSession, so both share the same result mapping.
     */
    fun createSession(email: String, password: String,
                      contentIds: List<String>? = null) =
        createSession(TypeSessionParams.EmailAndPasswordParams(email, password, contentIds))

    fun createSession(accessToken: String,
                      contentIds: List<String>? = null) =
        createSession(TypeSessionParams.AccessTokenParams(accessToken, contentIds))

    fun sendEmailActive(sendToEmail: String) = viewModelScope.launch {
        // Uses value rather than postValue; this works because viewModelScope dispatches on the
        // main thread, so email is set before the request starts.
        email.value = sendToEmail
        SendEmailActiveInteract.getInstance(
            ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo)
            .execute(SendEmailActiveInteract.Params(sendToEmail), {
                result.postValue(SignInOperationResultEnum.RESEND_EMAIL_ACTIVE_SUCCESS)
                // Clears any earlier error so observers do not see a stale failure next to a
                // success; like the failure branch it uses value, which needs this callback to run
                // on the main thread.
                error.value = null
            }, {
                result.postValue(SignInOperationResultEnum.RESEND_EMAIL_ACTIVE_FAILED)
                error.value = it
            })
    }

    /**
     * Builds CreateSessionInteract with language sync and device update interactors and posts
     * SESSION_CREATED_SUCCESS with the new session and preferences.
     */
    private fun createSession(typeSessionParams: TypeSessionParams) = viewModelScope.launch {
        CreateSessionInteract.getInstance(
            ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware,
            ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
            ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo,
            SyncCurrentSessionLanguageInteract.getInstance(
                ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware,
                ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
                SyncLanguagesStringInteract.getInstance(
                    LanguageResourcesManager.getInstance(
                        ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo)
                )
            ),
            UpdateDeviceInteractor.getInstance(
                ServiceLocator.get(IDeviceRepo::class.toString()) as IDeviceRepo)
        ).execute(typeSessionParams, { _, session, preferences ->
                this@SessionViewModel.session.postValue(session)
                this@SessionViewModel.preferences.postValue(preferences)
                this@SessionViewModel.result.postValue(SignInOperationResultEnum.SESSION_CREATED_SUCCESS)
            } , {
                this@SessionViewModel.error.postValue(it)
                // The branches test the exception's cause in order, and the first match wins; for
                // example, a cause of NetworkUnauthorizedException gives INVALID_CREDENTIALS,
                // while a null cause or an unlisted type gives ERROR_AT_CREATE_SESSION.
                when (it.cause) {
                    is NetworkUnauthorizedException -> {
                        this@SessionViewModel.result.postValue(SignInOperationResultEnum.INVALID_CREDENTIALS)
                    }
                    is NetworkUnverifiedAccountException -> {
                        this@SessionViewModel.result.postValue(SignInOperationResultEnum.UNVERIFIED_ACCOUNT)
                    }
                    is NetworkBadRequestException -> {
                        this@SessionViewModel.result.postValue(SignInOperationResultEnum.BAD_REQUEST)
                    }
                    is NetworkForbiddenException -> {
                        this@SessionViewModel.result.postValue(SignInOperationResultEnum.FORBIDDEN_ACCESS)
                    }
                    is NetworkLegalException -> {
                        // This is the same mapping that refreshSession applies to a legal cause,
                        // so either flow can send the user to the pending legal review.
                        this@SessionViewModel.result.postValue(SignInOperationResultEnum.LEGAL_CONTENT_PENDING_REVIEW)
                    }
                    is NetworkLoginAttemptsExceededException -> {
                        this@SessionViewModel.result.postValue(SignInOperationResultEnum.LOGIN_ATTEMPTS_EXCEEDED)
                    }
                    else -> {
                        this@SessionViewModel.result.postValue(SignInOperationResultEnum.ERROR_AT_CREATE_SESSION)
                    }
                }
            })
    }
}
