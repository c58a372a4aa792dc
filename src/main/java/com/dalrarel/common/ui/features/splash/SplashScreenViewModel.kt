/*
 * Loads or refreshes the current user session for the splash screen and reports the outcome
 * through four LiveData holders. Each operation launches a coroutine in viewModelScope. It builds
 * its interactor from repositories fetched from ServiceLocator, keyed by the toString() of each
 * interface's KClass, and passes success and failure callbacks to execute. Success posts the
 * session and preferences, then the result. Failure posts the exception, then the result.
 */
package com.dalrarel.common.ui.features.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.domain.interactor.device.UpdateDeviceInteractor
import com.dalrarel.common.domain.interactor.languages.SyncLanguagesStringInteract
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
import com.dalrarel.common.persistence.commons.exception.network.NetworkLegalException
import com.dalrarel.common.utils.ServiceLocator

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashScreenViewModel : ViewModel() {

    /**
     * Outcome of whichever operation last finished. Both operations post here, so an observer sees
     * only the latest value.
     */
    val result : MutableLiveData<SessionOperationResult> by lazy {
        MutableLiveData<SessionOperationResult>()
    }

    val session : MutableLiveData<UserSession> by lazy {
        MutableLiveData<UserSession>()
    }

    val preferences : MutableLiveData<UserPreference> by lazy {
        MutableLiveData<UserPreference>()
    }

    /**
     * Neither success path resets this holder, so it keeps the last failure even after a later
     * success.
     */
    val error : MutableLiveData<java.lang.Exception> by lazy {
        MutableLiveData<java.lang.Exception>()
    }

    /**
     * Returns the launched Job so a caller can join or cancel it.
     */
    fun loadSession(): Job = viewModelScope.launch {
        val interactor = GetCurrentSessionInteract.getInstance(
            ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
            ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo
        )

        // Whichever callback runs, the first posts SESSION_FOUND and the second posts
        // SESSION_NOT_FOUND.
        interactor.execute({ session, preferences ->
            this@SplashScreenViewModel.session.postValue(session)
            this@SplashScreenViewModel.preferences.postValue(preferences)
            this@SplashScreenViewModel.result.postValue(SessionOperationResult.SESSION_FOUND)
        }, {
            this@SplashScreenViewModel.error.postValue(it)
            this@SplashScreenViewModel.result.postValue(SessionOperationResult.SESSION_NOT_FOUND)
        })
    }

    /**
     * With the default empty list, the refresh is asked for no content ids.
     */
    fun refreshSession(contentsIds: List<String> = arrayListOf()): Job = viewModelScope.launch {
        // IApplicationAware and IUserRepo are each fetched twice from ServiceLocator: once for the
        // refresh interactor and once for the language-sync interactor nested inside it.
        val interactor = RefreshSessionInteract.getInstance(
            ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware,
            ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
            ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo,
            UpdateDeviceInteractor.getInstance(ServiceLocator.get(IDeviceRepo::class.toString()) as IDeviceRepo),
            SyncCurrentSessionLanguageInteract.getInstance(
                ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware,
                ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
                SyncLanguagesStringInteract.getInstance(
                    LanguageResourcesManager.getInstance(
                        ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo
                    )
                )
            )
        )

        // The user argument of the success callback is unused, so only the session and preferences
        // reach observers.
        interactor.execute(
            RefreshSessionInteract.Params(
                contentsIds
            ),
            { user, session, preferences ->
                this@SplashScreenViewModel.session.postValue(session)
                this@SplashScreenViewModel.preferences.postValue(preferences)
                this@SplashScreenViewModel.result.postValue(SessionOperationResult.SESSION_REFRESH_SUCCESS)
            },
            {
                this@SplashScreenViewModel.error.postValue(it)

                // A legal exception as cause means legal content still awaits the user's review
                if (it.cause is NetworkLegalException) {
                    // Only the exception's direct cause is checked, not deeper causes or the
                    // exception itself.
                    this@SplashScreenViewModel.result.postValue(SessionOperationResult.LEGAL_CONTENT_PENDING_REVIEW)
                } else {
                    // Covers every other failure, including exceptions whose cause is null.
                    this@SplashScreenViewModel.result.postValue(SessionOperationResult.SESSION_REFRESH_FAILED)
                }
            })
    }

}
