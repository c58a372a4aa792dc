/*
 * Holds the current session as one LiveData state and moves it between loaded, failed and closed.
 * load resolves the user and preferences repositories from ServiceLocator, fetches the profile and
 * then the preferences, and posts one success or error state. close runs the close-session
 * interactor and posts the closed state whatever the outcome. A session-expired subscription, made
 * at construction and dropped in onCleared, calls close. The getters read whatever state was last
 * delivered.
 */
package com.dalrarel.common.ui.viewmodels.user

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.core.extension.toLocale
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.domain.interactor.profile.GetProfileInteract
import com.dalrarel.common.domain.interactor.user.session.ICloseSessionInteract
import com.dalrarel.common.domain.interactor.user.session.SessionExpiredInteract
import com.dalrarel.common.models.user.User
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * ViewModel that loads the user profile and preferences and handles closing the session.
 */


class UserSessionGlobalViewModel : ViewModel() {
    /**
     * Written only through postValue, so a new state reaches value asynchronously and the getters
     * below can briefly return the previous state.
     */
    val sessionStateLiveData: MutableLiveData<SessionState> by lazy {
        MutableLiveData<SessionState>()
    }

    /**
     * Its callback runs close, so an expired session ends through the same path as an explicit
     * close.
     */
    private val expiredInteract: SessionExpiredInteract = SessionExpiredInteract {
        close()
    }

    init {
        expiredInteract.subscribe()
    }

    override fun onCleared() {
        super.onCleared()
        expiredInteract.unsubscribe()
    }



    fun load(): Job = viewModelScope.launch {
        // The preferences are fetched only after the profile call returns; an exception from
        // either lookup or interactor skips the success post and is wrapped in LoadErrorState
        // instead.
        try {
            val user  = ServiceLocator.get<IUserRepo>(IUserRepo::class.toString()).let {
                GetProfileInteract.getInstance(it).execute()
            }
            val preferences = ServiceLocator.get<IUserRepo>(IUserRepo::class.toString()).let { userRepo ->
                ServiceLocator.get<IPreferencesRepo>(IPreferencesRepo::class.toString()).let { prefRepo ->
                    GetPreferencesInteract.getInstance(userRepo, prefRepo).execute()
                }
            }

            sessionStateLiveData.postValue(SessionState.LoadSuccessState(user, preferences))
        } catch (ex: Exception) {
            sessionStateLiveData.postValue(SessionState.LoadErrorState(ex))
        }
    }

    fun close(): Job = viewModelScope.launch  {
        Log.d("USER_SESSION_GLOBAL", "on Close Session CALLED")
        val closeSessionInteract = ServiceLocator.get(ICloseSessionInteract::class.toString()) as ICloseSessionInteract
        // Both the success and the failure callback post CloseState, so observers treat the
        // session as closed even when closing failed.
        closeSessionInteract.execute({
            sessionStateLiveData.postValue(SessionState.CloseState)
        }, {
            it.printStackTrace()
            sessionStateLiveData.postValue(SessionState.CloseState)
        })
    }

    fun getUserLocale(): Locale {
        // Falls back to the device default when no profile is loaded or its language is null.
        return when (val tmpValue = sessionStateLiveData.value) {
            is SessionState.LoadSuccessState -> tmpValue.user.userLanguage?.toLocale() ?: Locale.getDefault()
            else -> Locale.getDefault()
        }
    }

    fun getUserProfile(): User? {
        return when (val tmpValue = sessionStateLiveData.value) {
            is SessionState.LoadSuccessState -> tmpValue.user
            else -> null
        }
    }

    fun getPreferences(): UserPreference? {
        return when (val tmpValue = sessionStateLiveData.value) {
            is SessionState.LoadSuccessState -> tmpValue.preferences
            else -> null
        }
    }


    sealed class SessionState {
        /**
         * The user is always present on success, while the preferences may be null.
         */
        data class LoadSuccessState(val user: User, val preferences: UserPreference?) : SessionState()
        data class LoadErrorState(val ex: Exception) : SessionState()
        object CloseState : SessionState()
    }
}
